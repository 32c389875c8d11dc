/*
 * Feeds a RecyclerView from a flat list of items, each of which reports its own view type and
 * binds itself to the holder created for that type: 2 for a title header and 1 for a timeslot
 * card. Callers fill the list with addHeader and addTimeslot or empty it with clearItems. None of
 * these notify the view, so refresh has to be called afterwards. A timeslot card toggles its
 * switch on touch, writes the new state back to its TimeslotData, sends an analytics event and
 * dims its texts when off; a tap on the rest of the card goes to onCardClicked.
 */
package com.jallador.sharedui.offers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.views.CardLinearLayout;
import com.jallador.sharedui.views.SwitchView;

import java.util.ArrayList;

public class CommuteAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /*package*/ final ArrayList<AdapterItem> items;

    public CommuteAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        items = new ArrayList<>();
    }

    public void addHeader(String title) {
        HeaderItem item = new HeaderItem(title);
        items.add(item);
    }

    public void addTimeslot(TimeslotData data) {
        TimeslotItem item = new TimeslotItem(data);
        items.add(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than 1 or 2; the items in this adapter only report those
        // two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            View headerView = inflater.inflate(R.layout.schedule_header, parent, false);
            holder = new HeaderViewHolder(headerView);
        } else if (viewType == 1) {
            View rootView = inflater.inflate(R.layout.commute_model_timeslot, parent, false);
            holder = new TimeslotViewHolder(rootView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The holder was created for the type this same item reported in getItemViewType, so the
        // cast inside bindViewHolder matches.
        items.get(i).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        return items.get(i).getViewType();
    }

    public void clearItems() {
        items.clear();
    }

    class HeaderItem implements AdapterItem {
        String title;

        HeaderItem(String title) {
            this.title = title;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.titleText.setText(title);
            // The header shows a title only; the subtitle is set empty on each bind.
            headerHolder.subtitleText.setText(null);
        }

        @Override
        public int getViewType() {
            return 2;
        }
    }

    class TimeslotItem implements AdapterItem {
        final TimeslotData data;

        TimeslotItem(TimeslotData data) {
            this.data = data;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder) {
            final TimeslotViewHolder viewHolder = (TimeslotViewHolder) holder;
            viewHolder.originView.setText(data.getOrigin());
            viewHolder.destinationView.setText(data.getDestination());
            viewHolder.timeView.setText(data.getTime());
            boolean switchValue = data.isEnabled();
            viewHolder.enableSwitch.setValueNoAnim(switchValue);
            // Set on every bind so that a recycled holder acts on the data of the item it now
            // shows, not on a previous one.
            viewHolder.enableSwitchTouch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Toggling on ACTION_DOWN reacts as soon as the finger lands. Returning true
                    // for every event keeps the touch view as the target of the gesture, so the
                    // gesture does not also reach the card's click listener.
                    if (e.getAction() == MotionEvent.ACTION_DOWN) {
                        viewHolder.enableSwitch.toggle();
                        boolean isChecked = viewHolder.enableSwitch.isChecked();
                        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_SCHEDULE_CLICKED)
                                .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.TOGGLE)
                                .putElement(UiAnalytics.EventParam.TOGGLE_STATE, isChecked ? UiAnalytics.UiElement.ON : UiAnalytics.UiElement.OFF)
                                .send();
                        // The switch is toggled first and its new state read back, so the data and
                        // the dimming follow what the switch now shows.
                        data.setEnabled(isChecked);
                        setItemAlpha(viewHolder, isChecked);
                    }
                    return true;
                }
            });
            // Also applied at bind time, so a recycled holder takes the alpha of its new item.
            setItemAlpha(viewHolder, switchValue);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_SCHEDULE_CLICKED)
                            .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.CARD)
                            .send();
                    data.onCardClicked();
                }
            });
        }

        /**
         * Enabled rows are fully opaque; disabled rows show origin, destination and time at 0.3
         * alpha. The switch itself keeps full alpha.
         */
        private void setItemAlpha(TimeslotViewHolder viewHolder, boolean enabled) {
            if (enabled) {
                viewHolder.originView.setAlpha(1.f);
                viewHolder.destinationView.setAlpha(1.f);
                viewHolder.timeView.setAlpha(1.f);
            } else {
                viewHolder.originView.setAlpha(.3f);
                viewHolder.destinationView.setAlpha(.3f);
                viewHolder.timeView.setAlpha(.3f);
            }
        }

        @Override
        public int getViewType() {
            return 1;
        }
    }

    /**
     * The interface to be implemented by the timslot user data
     */
    public interface TimeslotData {
        public String getOrigin();

        public String getDestination();

        public String getTime();

        public boolean isEnabled();

        /**
         * Called with the new switch state each time the user toggles it.
         */
        public void setEnabled(boolean enabled);

        public void onCardClicked();
    }

    class TimeslotViewHolder extends RecyclerView.ViewHolder {
        final TextView originView;
        final TextView destinationView;
        final TextView timeView;
        final SwitchView enableSwitch;
        final View enableSwitchTouch;

        public TimeslotViewHolder(View rootView) {
            super(rootView);
            destinationView = (TextView) rootView.findViewById(R.id.timeslotCardDestination);
            originView = (TextView) rootView.findViewById(R.id.timeslotCardOrigin);
            timeView = (TextView) rootView.findViewById(R.id.timeslotCardTime);
            enableSwitch = (SwitchView) rootView.findViewById(R.id.timeslotCardEnableSwitch);
            enableSwitchTouch = rootView.findViewById(R.id.timeslotCardEnableSwitchTouch);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(rootView), so itemView is already set when these
         * lookups run.
         */
        TextView titleText = (TextView) itemView.findViewById(R.id.scheduleHeaderText1);
        TextView subtitleText = (TextView) itemView.findViewById(R.id.scheduleHeaderText2);

        HeaderViewHolder(View rootView) {
            super(rootView);
            // The shared header layout includes a switch; here the switch, its label and its touch
            // area are all hidden.
            rootView.findViewById(R.id.scheduleHeaderSwitchText).setVisibility(View.GONE);
            rootView.findViewById(R.id.scheduleHeaderSwitchTouch).setVisibility(View.GONE);
            rootView.findViewById(R.id.scheduleHeaderSwitch).setVisibility(View.GONE);
            CardLinearLayout headerBg = (CardLinearLayout) rootView.findViewById(R.id.scheduleHeaderBg);
            // Color 0 is fully transparent, so the header draws neither a card background nor a
            // shadow.
            headerBg.setCardBackgroundColor(0);
            headerBg.setCardShadowColor(0);
        }
    }

    public interface AdapterItem {
        public int getViewType();

        public void bindViewHolder(RecyclerView.ViewHolder holder);
    }

    // The same, under the names that the app's screens call.
    public void refresh() {
        // Rebinds every row, since the add and clear methods record no positions to notify.
        notifyDataSetChanged();
    }
}
