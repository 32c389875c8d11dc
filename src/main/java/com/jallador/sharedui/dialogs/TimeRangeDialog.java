/*
 * Presents the times from minTimeMs to maxTimeMs in fixed steps as a vertical list the user
 * scrolls, optionally with a leave-by time under each, and reports the chosen time when Done is
 * tapped. The constructor fixes the time format, the step and the starting selection. onCreate
 * builds the labels with a blank row at each end, scrolls to the starting row and attaches a
 * scroll listener that snaps rows into line. confirmSelection turns the first fully visible list
 * position back into a time, so the padding, the positions and the step arithmetic must stay in
 * step. Showing, confirming and backing out each send an analytics event.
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
import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeRangeDialog extends BaseSlideUpDialog {

    private final OnTimeRangeSelectedListener listener;
    private RecyclerView rangeList;
    private long minTimeMs;
    private long maxTimeMs;
    private long selectedTimeMs;
    /**
     * Step between rows, from a config value in seconds, e.g. 300 s gives 300000 ms.
     */
    private final long stepMs;
    /**
     * Amount subtracted from each row's time for its leave-by line; at 0 or below no sub-labels
     * are built.
     */
    private long leaveByOffsetMs;
    private DateFormat timeFormat;

    public interface OnTimeRangeSelectedListener {
        void onTimeSelected(long timeMs);
    }

    public TimeRangeDialog(final Context context, final long minTimeMs, final long maxTimeMs, final long selectedTimeMs,
                           final long leaveByOffsetMs, OnTimeRangeSelectedListener listener) {
        super(context);
        final Calendar calendar = Calendar.getInstance();
        final TimeZone timeZone = calendar.getTimeZone();
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        // Labels follow the device's time format and the default calendar's time zone.
        timeFormat.setTimeZone(timeZone);

        this.listener = listener;

        final int stepSec = (int) Localizer.getInstance().getConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_OFFER_RIDE_SHORT_TIME_STEP_SEC);
        this.stepMs = stepSec * 1000;

        this.minTimeMs = minTimeMs;
        this.maxTimeMs = maxTimeMs;
        // 0 means no selection was given, so the first row, minTimeMs, is used.
        if (selectedTimeMs != 0) {
            this.selectedTimeMs = selectedTimeMs;
        } else {
            this.selectedTimeMs = minTimeMs;
        }
        this.leaveByOffsetMs = leaveByOffsetMs;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged each time the dialog is created, with the range and the starting selection.
        UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_CONFIRM_TIME_FROM_RANGE_SHOWN)
                .putLong(UiAnalytics.EventParam.MIN_TIME_MS, minTimeMs)
                .putLong(UiAnalytics.EventParam.MAX_TIME_MS, maxTimeMs)
                .putLong(UiAnalytics.EventParam.SELECTED_TIME_MS, selectedTimeMs)
                .send();

        setContentView(R.layout.pick_from_time_range_dialog);

        final Localizer loc = Localizer.getInstance();

        final ArrayList<String> labels = new ArrayList<>(8);
        // A null sub-label list tells the adapter to hide the sub-line on every row.
        final ArrayList<String> subLabels = leaveByOffsetMs > 0 ? new ArrayList<String>(8) : null;

        // Empty padding items at both ends of the list
        int i = 0;
        int selected = 0;
        labels.add("");
        if (subLabels != null) {
            subLabels.add("");
        }
        i++;
        // Each step from minTimeMs up to and including maxTimeMs gets a row. 10:00 to 10:30 with a
        // 10-minute step gives 10:00, 10:10, 10:20 and 10:30 at positions 1 to 4. selected becomes
        // the first position whose time is at or after selectedTimeMs, so 10:15 picks position 3;
        // if no row qualifies it stays 0.
        for (long timeMs = minTimeMs; timeMs <= maxTimeMs; timeMs += stepMs) {
            if (selectedTimeMs <= timeMs && selected == 0) {
                selected = i;
            }

            labels.add(timeFormat.format(new Date(timeMs)));
            // Each sub-label shows the row's time minus the offset, e.g. a 10:20 row with a
            // 15-minute offset is formatted from 10:05.
            if (subLabels != null) {
                subLabels.add(loc.getString(R.string.PICK_TIME_DIALOG_LEAVE_BY_PS,
                        new Object[]{timeFormat.format(new Date(timeMs - leaveByOffsetMs))}));
            }
            i++;
        }
        labels.add("");
        if (subLabels != null) {
            subLabels.add("");
        }
        // The position moves one further before scrolling, e.g. 3 becomes 4, or 0 becomes 1 when
        // nothing matched.
        selected++;

        rangeList = (RecyclerView) findViewById(R.id.timeRangeList);
        rangeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        final TimeRangeAdapter adapter = new TimeRangeAdapter(labels, subLabels);
        rangeList.setAdapter(adapter);
        scrollRangeTo(rangeList, selected);

        attachSnapScroll(rangeList);

        ((TextView) findViewById(R.id.timeRangeTitle)).setText(loc.getString(R.string.CUI_PICK_TIME_DIALOG_TITLE));
        ((TextView) findViewById(R.id.timeRangeButtonText)).setText(loc.getString(R.string.CUI_TIME_RANGE_DIALOG_DONE));
        findViewById(R.id.timeRangeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                confirmSelection();
                dismiss();
            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                // Only a cancel, such as back, lands here; the Done button dismisses without
                // calling this.
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_OFFER_TIME_RANGE_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK)
                        .send();
            }
        });
    }

    /**
     * Posted so the scroll runs later on the main thread, after the adapter set just before it.
     */
    private void scrollRangeTo(final RecyclerView list, final int position) {
        list.post(new Runnable() {
            @Override
            public void run() {
                list.scrollToPosition(position);
            }
        });
    }

    private void attachSnapScroll(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean idle = false;

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling stops the rows are aligned. The snap's own scroll also ends
                // idle; it then finds offset 0 and stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    idle = true;
                    snapToNearest(rangeList);
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    idle = false;
                }
            }

            // Scrolls the partly visible first item fully in or fully out
            private void snapToNearest(final RecyclerView recyclerView) {
                // top and bottom are the distances of the first row's edges from the list's top.
                // With top -30 and bottom 70 the list scrolls back 30 to show the row fully; with
                // top -80 and bottom 20 it scrolls 20 forward to push the row off.
                final View first = recyclerView.getChildAt(0);
                final int top = Math.abs(first.getTop());
                final int bottom = Math.abs(first.getBottom());
                int offset = top < bottom ? -top : bottom;
                if (offset != 0) {
                    scrollByOffset(offset, recyclerView);
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private void scrollByOffset(final int offset, final RecyclerView recyclerView) {
                // Posted so the smooth scroll starts outside the scroll-state callback.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, offset);
                    }
                });
            }
        });
    }

    private void confirmSelection() {
        // With no listener nothing is reported and the Done event is not sent.
        if (listener != null) {
            final int selectedIdx = selectedIndex(rangeList);
            // If the first fully visible position is p, position p+1 holds minTimeMs + p*stepMs,
            // so the chosen row is the one just below it. With p 2, a 10-minute step and a 10:00
            // start, the result is 10:20, which sits at position 3.
            selectedTimeMs = minTimeMs + selectedIdx * stepMs;
            listener.onTimeSelected(selectedTimeMs);
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_RIDE_CONFIRM_TIME_FROM_RANGE_CLICKED)
                    .putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.DONE)
                    .putLong(UiAnalytics.EventParam.SELECTED_TIME_MS, selectedTimeMs)
                    .send();
        }
    }

    private int selectedIndex(final RecyclerView recyclerView) {
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    public static class TimeRangeAdapter extends RecyclerView.Adapter<TimeRangeAdapter.TimeRangeViewHolder> {

        private ArrayList<String> labels;
        private ArrayList<String> subLabels;

        TimeRangeAdapter(final ArrayList<String> labels, final ArrayList<String> subLabels) {
            this.labels = labels;
            this.subLabels = subLabels;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return labels == null ? 0 : labels.size();
        }

        @Override
        public TimeRangeViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.time_range_item, parent, false);
            TimeRangeViewHolder viewHolder = new TimeRangeViewHolder(rootView);
            viewHolder.labelView = (TextView) rootView.findViewById(R.id.bottomSheetItemLabel);
            viewHolder.subView = (TextView) rootView.findViewById(R.id.bottomSheetItemSub);
            // Set once per holder when it is created, since whether sub-labels exist does not
            // change for the adapter.
            viewHolder.subView.setVisibility(subLabels != null ? View.VISIBLE : View.GONE);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final TimeRangeViewHolder holder, final int position) {
            // The padding rows at both ends bind an empty string.
            holder.labelView.setText(labels.get(position));
            if (subLabels != null) {
                holder.subView.setText(subLabels.get(position));
            }
        }

        static class TimeRangeViewHolder extends RecyclerView.ViewHolder {

            TextView labelView;
            TextView subView;

            public TimeRangeViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

}
