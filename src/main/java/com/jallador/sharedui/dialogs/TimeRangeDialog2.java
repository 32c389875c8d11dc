/*
 * Shows a slide-up dialog with two scrolling lists of clock times, from minMs to maxMs at a
 * configured step, with a blank row at each end of the list. onCreate builds one label list for
 * both lists, scrolls each list to its starting time and attaches a scroll listener to each. The
 * listeners share the snapping flag: they keep the 'to' list from sitting above the 'from' list
 * while dragging, and they align rows when scrolling stops. Done turns each list's first fully
 * visible position back into a time, reports it to the listener and logs an analytics event;
 * cancel only logs an event.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class displaying dialog to specify time range. Shows a list of times, spaced apart by a constant period of time,
 * with a blank item at each end. A 'From' and 'To' list are scrolled by a user and the caller is informed of the
 * resulting range via a listener.
 */
public class TimeRangeDialog2 extends BaseSlideUpDialog
{
    /**
     * Listener to call when range changes.
     */
    public interface OnTimeRangeChangedListener
    {
        /**
         * Called when user hits Done.
         * @param fromMs   Start time epoch in ms.
         * @param toMs     End time epoch in ms.
         */
        void onTimeRangeChanged(long fromMs, long toMs);
    }

    /**
     * Adapter for time range recycler views.
     */
    public static class TimeRangeAdapter extends RecyclerView.Adapter
    {
        /**
         * Layout inflated for every row; bindHolder casts its root to TextView, so it must be a
         * TextView.
         */
        private int layoutRes;
        /**
         * Row labels. The dialog passes the same list instance to both adapters.
         */
        private ArrayList<String> items;

        /**
         * Time range view holder to recycle simple text list items.
         */
        static class TimeRangeViewHolder extends RecyclerView.ViewHolder
        {
            public TimeRangeViewHolder(View view)
            {
                super(view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindHolder((TimeRangeViewHolder) holder, position);
        }

        TimeRangeAdapter(int layoutRes, ArrayList<String> items)
        {
            this.layoutRes = layoutRes;
            this.items = items;
        }

        @Override
        public int getItemCount()
        {
            // A null list counts as empty rather than throwing.
            return items == null ? 0 : items.size();
        }

        public TimeRangeViewHolder createHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutRes, parent, false);
            return new TimeRangeViewHolder(itemView);
        }

        public void bindHolder(TimeRangeViewHolder holder, int position)
        {
            TextView textView = (TextView)holder.itemView;
            textView.setText(items.get(position));
        }
    }

    /**
     * Spacing between rows in ms. It is read from config in seconds and multiplied by 1000.
     */
    private final long stepMs;
    private RecyclerView fromList;
    private RecyclerView toList;

    private final long minMs;
    private final long maxMs;
    /**
     * Starting selections. onDone overwrites both with the times read back from the lists.
     */
    private long fromMs;
    private long toMs;
    private DateFormat timeFormat;
    private final OnTimeRangeChangedListener listener;
    /**
     * True from the moment scrolling goes idle until the next drag starts. While it is true,
     * syncOther does not couple the lists, so snap scrolls move each list alone.
     */
    private boolean snapping = false;

    /**
     * Constructs time range dialog.
     * @param context   Activity context required to draw time picker.
     * @param minMs     Minimum time range in epoch ms.
     * @param maxMs     Maximum time range in epoch ms.
     * @param fromMs    Starting 'from' time.
     * @param toMs      Starting 'to' time.
     * @param listener  Called with time range state when user hits done.
     */
    public TimeRangeDialog2(Context context, long minMs, long maxMs, long fromMs, long toMs, OnTimeRangeChangedListener listener)
    {
        super(context);
        TimeZone tz = Calendar.getInstance().getTimeZone();
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        timeFormat.setTimeZone(tz);
        this.listener = listener;
        // A config value of 900 s gives stepMs 900000, so rows are 15 minutes apart.
        this.stepMs = (int)Localizer.getInstance().getInt(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_OFFER_RIDE_SHORT_TIME_STEP_SEC) * 1000;

        this.minMs = minMs;
        this.maxMs = maxMs;
        // A value of 0 means "not given": from defaults to minMs and to defaults to maxMs.
        if (fromMs != 0)
            this.fromMs = fromMs;
        else
            this.fromMs = minMs;
        if (toMs != 0)
            this.toMs = toMs;
        else
            this.toMs = maxMs;
    }

    /**
     * Creates dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_TIME_RANGE_SHOWN)
                .putLong(UiAnalytics.EventParam.MIN_TIME_MS, minMs)
                .putLong(UiAnalytics.EventParam.MAX_TIME_MS, maxMs)
                .putLong(UiAnalytics.EventParam.FROM_TIME_MS, fromMs)
                .putLong(UiAnalytics.EventParam.TO_TIME_MS, toMs)
                .send();

        setContentView(ResourceIds.LayoutRes.time_range_dialog);

        // Index 0 is the blank head row, so real times start at index 1 and startPos/endPos are
        // indices into this list.
        ArrayList<String> fromTimes = new ArrayList<>(8);
        int startPos = 0;
        int endPos = 0;
        fromTimes.add("");
        int i = 1;
        // The bound is inclusive. For example, with 8:00 to 9:00 and a 15 min step, indices 1 to 5
        // hold 8:00, 8:15, 8:30, 8:45 and 9:00, and the list has 7 rows.
        for (long t = minMs; t <= maxMs; t += stepMs)
        {
            // Each position is the first row whose time is at or past the target, recorded once
            // because 0 means unset. In the example above, fromMs 8:20 gives startPos 3 (8:30).
            if (toMs <= t && endPos == 0)
                endPos = i;
            if (fromMs <= t && startPos == 0)
                startPos = i;
            fromTimes.add(timeFormat.format(new Date(t)));
            ++i;
        }
        // If toMs is later than every row, the 'to' list falls back to the last real time.
        // startPos gets no such fallback and stays 0.
        if (endPos == 0)
            endPos = i - 1;

        fromTimes.add("");

        fromList = (RecyclerView) findViewById(ResourceIds.IdRes.timeRangeFromList);
        fromList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        fromList.setAdapter(new TimeRangeAdapter(ResourceIds.LayoutRes.simple_text_item, fromTimes));
        // The scroll is posted (see scrollListTo), so it runs after the list has been laid out.
        scrollListTo(fromList, startPos + 1);
        attachScrollListener(fromList);

        toList = (RecyclerView) findViewById(ResourceIds.IdRes.timeRangeToList);
        toList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        toList.setAdapter(new TimeRangeAdapter(ResourceIds.LayoutRes.simple_text_item, fromTimes));
        scrollListTo(toList, endPos + 1);
        attachScrollListener(toList);

        TextView fromText = (TextView)findViewById(ResourceIds.IdRes.timeRangeTitle);
        fromText.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_TIME_RANGE_DIALOG_TITLE));
        TextView toText = (TextView)findViewById(ResourceIds.IdRes.timeRangeTextTo);
        toText.setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_TIME_RANGE_DIALOG_TO));

        TextView title = (TextView)findViewById(ResourceIds.IdRes.timeRangeTitle);
        Localizer localizer = Localizer.getInstance();
        title.setText(localizer.getString(ResourceIds.StringRes.CUI_TIME_RANGE_DIALOG_TITLE));
        TextView text = (TextView)findViewById(ResourceIds.IdRes.timeRangeButtonText);
        text.setText(localizer.getString(ResourceIds.StringRes.CUI_TIME_RANGE_DIALOG_DONE));
        // Done reports the range before it dismisses.
        findViewById(ResourceIds.IdRes.timeRangeButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDone();
                dismiss();
            }
        });
        // Back or outside-touch dismissal logs an event but never calls the listener.
        setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_TIME_RANGE_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK)
                        .send();
            }
        });
    }

    /**
     * Posting defers scrollToPosition until the view's queued layout work has run.
     */
    private void scrollListTo(final RecyclerView view, final int position)
    {
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                view.scrollToPosition(position);
            }
        });
    }

    private void attachScrollListener(RecyclerView list)
    {
        // Each list gets its own listener instance; both share the dialog's snapping flag.
        list.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState)
            {
                super.onScrollStateChanged(view, newState);
                // When either list settles, both lists are snapped. Setting snapping first stops
                // the snap scrolls from moving the other list through syncOther.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    snapping = true;
                    snapToItem(fromList);
                    snapToItem(toList);
                }

                // A new drag turns coupling back on.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                    snapping = false;
            }

            // The top child is usually partly scrolled off: its top is at or above 0 and its
            // bottom is below 0. The list scrolls whichever way is shorter. With 100 px rows, top
            // -30 and bottom 70 give delta -30, which shows the row fully; top -80 and bottom 20
            // give delta 20, which pushes the row off.
            private void snapToItem(RecyclerView list)
            {
                View child0 = list.getChildAt(0);
                int topItemVis = Math.abs(child0.getTop());
                int bottomItemVis = Math.abs(child0.getBottom());
                int delta = topItemVis < bottomItemVis ? -topItemVis : bottomItemVis;
                if (delta != 0)
                    scrollBy(delta, list);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy)
            {
                super.onScrolled(view, dx, dy);

                syncOther(view, dy);
            }

            private void scrollBy(final int delta, final RecyclerView list)
            {
                list.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        list.smoothScrollBy(0, delta);
                    }
                });
            }

            // The 'to' list's top row must not be above the 'from' list's top row. Dragging 'from'
            // down while it is level with or past 'to' pushes 'to' by the same dy. Dragging 'to'
            // up while it is level with or above 'from' pulls 'from' by the same dy.
            private void syncOther(RecyclerView view, int dy)
            {
                if (!snapping)
                {
                    LinearLayoutManager fromLayout = (LinearLayoutManager) fromList.getLayoutManager();
                    int fromTopPos = fromLayout.findFirstVisibleItemPosition();
                    LinearLayoutManager toLayout = (LinearLayoutManager) toList.getLayoutManager();
                    int toTopPos = toLayout.findFirstVisibleItemPosition();

                    // The pushed list's own onScrolled also fires, but its condition checks the
                    // other list, so the two lists do not keep pushing each other.
                    if ((view == fromList) && (fromTopPos >= toTopPos) && (dy > 0))
                        toList.scrollBy(0, dy);
                    if ((view == toList) && (toTopPos <= fromTopPos) && (dy < 0))
                        fromList.scrollBy(0, dy);
                }
            }
        });
    }

    private void onDone()
    {
        // With no listener, nothing is computed and no Done event is logged; the dialog still
        // closes.
        if (listener != null)
        {
            int firstPos = getFirstVisiblePosition(fromList);
            int lastPos = getFirstVisiblePosition(toList);
            // The row index is mapped linearly onto time. With minMs 8:00, a 15 min step and
            // firstPos 2, fromMs is 8:30.
            fromMs = minMs + firstPos * stepMs;
            toMs = minMs + lastPos * stepMs;
            listener.onTimeRangeChanged(fromMs, toMs);

            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_TIME_RANGE_CLICKED)
                    .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.DONE)
                    .putLong(UiAnalytics.EventParam.FROM_TIME_MS, fromMs)
                    .putLong(UiAnalytics.EventParam.TO_TIME_MS, toMs)
                    .send();
        }
    }

    private int getFirstVisiblePosition(RecyclerView list)
    {
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Only rows fully on screen count. After a snap, the top row is fully visible.
        return layout.findFirstCompletelyVisibleItemPosition();
    }
}
