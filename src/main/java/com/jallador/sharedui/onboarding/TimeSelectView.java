/*
 * Onboarding step that lets the user pick one or two times of day, loaded from and written to
 * TimeStorage slots (0 for leaving home, 1 for leaving work or school). setMode chooses which
 * texts, icons and analytics events apply and reloads the stored times through refreshViews;
 * animateIn reloads them again each time the step appears. Tapping a time row logs a click event
 * and opens a PickTimeDialog seeded with the current value. On confirmation, setTime updates the
 * label, the in-memory fields and storage, and then the chosen action is logged. In the
 * single-time modes the one time lives in the morning fields and row, whatever slot it comes from.
 */
package com.jallador.sharedui.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.dialogs.PickTimeDialog;

import java.util.Locale;

public class TimeSelectView extends OnboardingStepView {
    private int[] timeBufferA = new int[] {0, 0};
    private int[] timeBufferB = new int[] {0, 0};
    private int[] timeBufferC = new int[] {0, 0};
    private int[] timeBufferD = new int[] {0, 0};

    /**
     * Double shows two rows, with leave home in the morning row and leave work in the evening row;
     * the other three modes show one row backed by a single storage slot.
     */
    public enum ScheduleMode {
        LeaveHomeTime, LeaveWorkTime, LeaveSchoolTime, Double
    }

    /**
     * Read by nearly every method, including the switch statements in refreshViews and the icon
     * getters, which throw NullPointerException on a null enum, so setMode must run before the
     * view is refreshed, shown or asked for icons.
     */
    private ScheduleMode mode;

    private TextView titleView;
    private TextView detailsView;

    private ViewGroup morningContainer;
    private TextView morningTimeView;
    private TextView morningHintView;

    private ViewGroup eveningContainer;
    private TextView eveningTimeView;
    private TextView eveningHintView;

    /**
     * In the single-time modes these hold the one selected time, even for leaving work or school;
     * both pairs start at 0 until a stored or picked time is set.
     */
    private int morningHour;
    private int morningMinute;

    private int eveningHour;
    private int eveningMinute;

    @Override
    public String getNextTitle() {
        return Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_NEXT);
    }

    /**
     * Work and school departures get the night background, while home departure and Double get the
     * regular one.
     */
    @Override
    public int getViewIconBackgroundId() {
        switch (mode) {
            case LeaveSchoolTime:
            case LeaveWorkTime:
                return ResourceIds.DrawableRes.oval_illustration_night_wide;

            case LeaveHomeTime:
            case Double:
                return ResourceIds.DrawableRes.oval_illustration_wide;
        }

        return 0;
    }

    @Override
    public int getViewIconId() {
        switch (mode) {
            case LeaveHomeTime:
                return ResourceIds.DrawableRes.illustration_morning_commute;
            case LeaveWorkTime:
            case LeaveSchoolTime:
                return ResourceIds.DrawableRes.illustration_evening_commute;
            case Double:
                return ResourceIds.DrawableRes.illustration_schedule;
        }
        return 0;
    }

    public TimeSelectView(Context context) {
        this(context, null);
    }

    public TimeSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then attached with addView, so the layout's root becomes a
        // child of this step view.
        View v = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.onboarding_time_select_view, null);
        titleView = (TextView) v.findViewById(ResourceIds.IdRes.lblTitle);
        detailsView = (TextView) v.findViewById(ResourceIds.IdRes.lblDetails);

        morningContainer = (ViewGroup) v.findViewById(ResourceIds.IdRes.timeContainer);
        morningTimeView = (TextView) v.findViewById(ResourceIds.IdRes.lblTime);
        morningHintView = (TextView) v.findViewById(ResourceIds.IdRes.lblHint);

        eveningContainer = (ViewGroup) v.findViewById(ResourceIds.IdRes.timeContainer2);
        eveningTimeView = (TextView) v.findViewById(ResourceIds.IdRes.lblTime2);
        eveningHintView = (TextView) v.findViewById(ResourceIds.IdRes.lblHint2);

        // The second row starts hidden; the Double branch of refreshViews is the only place that
        // makes it visible.
        eveningContainer.setVisibility(GONE);

        morningContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener
                        .wrapAnalytics(getClickAnalytics())
                        .put(UiAnalytics.EventParam.ACTION, "SET_TIME")
                        .send();

                // For work or school mode this passes false, so the picked time is stored in slot
                // 1; because the mode is not Double, the value still goes to the morning fields
                // and row.
                showTimePicker(mode == ScheduleMode.LeaveHomeTime || mode == ScheduleMode.Double);
            }
        });

        eveningContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener
                        .wrapAnalytics(getClickAnalytics())
                        .put(UiAnalytics.EventParam.ACTION, "SET_TIME")
                        .send();
                // This row is made visible only in Double mode, where false selects the evening
                // fields and slot 1.
                showTimePicker(false);
            }
        });


        addView(v);

        // Next is enabled from the start, so the user can continue without picking a time.
        allowNext = true;
    }

    public void setMode(ScheduleMode schedMode) {
        mode = schedMode;
        refreshViews();
    }

    /**
     * Reloads texts and stored times for the current mode. Single modes go through timeToSet,
     * while Double sets both rows inside its own case and leaves timeToSet null.
     */
    private void refreshViews() {
        int[] timeToSet = null;

        switch (mode) {
            case LeaveHomeTime:
                titleView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_TITLE));
                morningHintView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_BUTTON_TITLE));
                detailsView.setVisibility(GONE);
                // The setTime call at the end writes the loaded value back to the same slot:
                // isMorning is true only in this mode, giving slot 0, while work and school give
                // slot 1.
                timeToSet = TimeStorage.getTime(0);
                break;

            case LeaveWorkTime:
                titleView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_TITLE));
                morningHintView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_BUTTON_TITLE));
                detailsView.setVisibility(GONE);
                timeToSet = TimeStorage.getTime(1);
                break;

            case LeaveSchoolTime:
                titleView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_LEAVE_SCHOOL_TITLE));
                morningHintView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_BUTTON_TITLE));
                detailsView.setVisibility(GONE);
                timeToSet = TimeStorage.getTime(1);
                break;

            case Double:
                titleView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_BOTH_TITLE));
                detailsView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_BOTH_SUBTITLE));
                morningHintView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_LEAVE_HOME_BUTTON_TITLE));
                eveningHintView.setText(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_LEAVE_WORK_BUTTON_TITLE));

                detailsView.setVisibility(VISIBLE);
                eveningContainer.setVisibility(VISIBLE);

                int[] morningTime = TimeStorage.getTime(0);
                int[] eveningTime = TimeStorage.getTime(1);

                // A null result from storage leaves that row's fields and label as they were.
                if (morningTime != null) {
                    setTime(morningTime[0], morningTime[1], true);
                }

                if (eveningTime != null) {
                    setTime(eveningTime[0], eveningTime[1], false);
                }

                break;
        }

        if (timeToSet != null) {
            setTime(timeToSet[0], timeToSet[1], mode == ScheduleMode.LeaveHomeTime);
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale; for example, hour 7 and minute
     * 5 give "07:05".
     */
    private String formatTime(boolean isEvening) {
        return String.format(Locale.US, "%02d:%02d", isEvening ? eveningHour : morningHour, isEvening ? eveningMinute : morningMinute);
    }

    @Override
    public UiAnalytics.EventBuilder getClickAnalytics() {
        if (mode == ScheduleMode.Double) {
            return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_DAILY_SCHEDULE_CLICKED)
                    .putElement(UiAnalytics.EventParam.SCHEDULE_MORNING, formatTime(false))
                    .putElement(UiAnalytics.EventParam.SCHEDULE_EVENING, formatTime(true));
        } else if (mode == ScheduleMode.LeaveHomeTime) {
            return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_MORNING_SCHEDULE_CLICKED)
                    .putElement(UiAnalytics.EventParam.SCHEDULE, formatTime(false));
        } else {
            // Work and school share the evening event but read the morning fields, where
            // single-mode times are kept.
            return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_EVENING_SCHEDULE_CLICKED)
                    .putElement(UiAnalytics.EventParam.SCHEDULE, formatTime(false));
        }
    }

    @Override
    public UiAnalytics.EventBuilder getShownAnalytics() {
        if (mode == ScheduleMode.Double) {
            return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_DAILY_SCHEDULE_SHOWN);
        } else if (mode == ScheduleMode.LeaveHomeTime) {
            return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_MORNING_SCHEDULE_SHOWN);
        } else {
            return UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_OB_SET_EVENING_SCHEDULE_SHOWN);
        }
    }

    private void showTimePicker(final boolean isMorning) {
        // Only the Double-mode evening row edits the evening fields; in single modes, isMorning
        // false still seeds the picker from the morning fields.
        final boolean isEvening = !isMorning && mode == ScheduleMode.Double;
        int hour = isEvening ? eveningHour : morningHour;
        int minute = isEvening ? eveningMinute : morningMinute;

        PickTimeDialog dlg = new PickTimeDialog(getContext(), hour, minute, new PickTimeDialog.OnTimePickedListener() {
            @Override
            public void onTimePicked(int hourOfDay, int minute) {
                // Runs before the analytics below, so getClickAnalytics reports the newly picked
                // time.
                setTime(hourOfDay, minute, isMorning);

                String actionName;

                if (mode == ScheduleMode.Double) {
                    actionName = isEvening ? "TIME_SET_EVENING" : "TIME_SET_MORNING";
                } else {
                    actionName = "TIME_SET";
                }

                listener
                        .wrapAnalytics(getClickAnalytics())
                        .put(UiAnalytics.EventParam.ACTION, actionName)
                        .send();
            }
        });

        dlg.setTitle(Localizer.getInstance().localize(ResourceIds.StringRes.CUI_ONBOARDING_TIME_SELECT_TIME_PICKER_TITLE));
        dlg.show();
    }

    // Storage slot 0 holds the leave-home time, slot 1 the leave-work time
    private void setTime(int hourOfDay, int minute, boolean isMorning) {
        // Single modes always take this branch, and the slot comes from isMorning: LeaveWorkTime,
        // for example, passes false and stores slot 1 while showing the value in the morning row.
        if (isMorning || mode != ScheduleMode.Double) {
            morningHour = hourOfDay;
            morningMinute = minute;

            morningTimeView.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));

            TimeStorage.setTime(new int[]{ morningHour, morningMinute }, isMorning ? 0 : 1);
        } else {
            eveningHour = hourOfDay;
            eveningMinute = minute;

            eveningTimeView.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));

            TimeStorage.setTime(new int[]{ eveningHour, eveningMinute }, 1);
        }
    }

    @Override
    public void animateIn(int direction) {
        // refreshViews is called after animateViews, so each time the step appears it shows what
        // storage currently holds.
        animateViews(new View[] { titleView, morningContainer, eveningContainer }, direction);
        refreshViews();
    }

    @Override
    public boolean onNextPressed() {
        // Only in Double mode is the schedule returned by TimeStorage written back before the base
        // class handles Next.
        if (mode == ScheduleMode.Double) {
            TimeStorage.saveSchedule(TimeStorage.getSchedule());
        }

        return super.onNextPressed();
    }
}
