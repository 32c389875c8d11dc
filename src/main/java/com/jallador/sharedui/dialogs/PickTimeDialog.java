/*
 * Shows a slide-up time picker whose minute spinner moves in steps read from config, and reports
 * the chosen hour and minute to a listener when the done button is tapped. The constructor fixes
 * the step in minutes. onCreate sets up each visible picker through configureMinutes and attaches
 * a PickerTimeChangedListener, which writes accepted changes into a TimeOfDay and rolls back ones
 * outside minBound or maxBound. The minute spinner holds step indices rather than minutes, so
 * every read and write divides or multiplies by minuteStep. A second picker, writing into endTime,
 * is shown only when hasEndPicker is set.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PickTimeDialog extends BaseSlideUpDialog {

    /**
     * Mutable hour and minute pair that can go into a Parcel. writeToParcel and the Parcel
     * constructor both use the order minute then hour, so the two must change together.
     */
    public static class TimeOfDay implements Parcelable {

        public final static Creator<TimeOfDay> CREATOR = new Creator<TimeOfDay>() {
            @Override
            public TimeOfDay[] newArray(final int size) {
                return new TimeOfDay[size];
            }

            @Override
            public TimeOfDay createFromParcel(final Parcel source) {
                return new TimeOfDay(source);
            }
        };
        public int minute;
        public int hour;

        /**
         * Leaves both fields at 0.
         */
        TimeOfDay() {
        }

        public TimeOfDay(final int hour, final int minute) {
            this.minute = minute;
            this.hour = hour;
        }

        protected TimeOfDay(Parcel in) {
            minute = in.readInt();
            hour = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(minute);
            dest.writeInt(hour);
        }
    }

    public interface OnTimePickedListener {
        void onTimePicked(int hour, int minute);
    }

    /**
     * Holds the first picker's accepted value and is what notifySelected reports, so its listener
     * updates it in place rather than replacing it.
     */
    private TimeOfDay time;
    private TimeOfDay endTime;
    private final OnTimePickedListener listener;
    /**
     * Optional limits checked in onTimeChanged; null means no limit on that side.
     */
    private TimeOfDay minBound;
    private TimeOfDay maxBound;
    private boolean hasEndPicker = false;
    /**
     * Minutes per spinner position. configureMinutes may reset it to 1, and every conversion
     * between index and minutes uses it.
     */
    private int minuteStep;
    private String title;

    public PickTimeDialog(final Context context, final int hour, final int minute, OnTimePickedListener listener) {
        super(context);
        time = new TimeOfDay(hour, minute);
        this.listener = listener;
        final int timeStepSec = (int) Localizer.getInstance().getConfigValue(ConfigKeys.IntConfigKey.CONFIG_VALUE_CARPOOL_OFFER_RIDE_TIME_STEP_SEC);
        // Config gives seconds, so 300 becomes a step of 5 minutes; integer division drops any
        // leftover seconds, e.g. 90 gives 1.
        this.minuteStep = timeStepSec / 60;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.offer_ride_pick_time);

        final TextView titleView = (TextView) findViewById(R.id.bottomSheetTitle);
        final Localizer localizer = Localizer.getInstance();
        // setTitle only has an effect if called before onCreate, because the text is set once
        // here.
        titleView.setText(title != null ? title : (localizer.getString(R.string.CUI_PICK_TIME_DIALOG_TITLE)));

        final TimePicker timePicker = (TimePicker) findViewById(R.id.pickTimePicker1);
        // configureMinutes has to run before the current minute is set, because it may reset
        // minuteStep to 1 and the division below must use the final step.
        configureMinutes(timePicker);
        timePicker.setCurrentHour(time.hour);
        // The spinner holds an index, so minute 37 with a 5-minute step gives index 7, which is
        // labelled 35.
        timePicker.setCurrentMinute(time.minute / minuteStep);
        timePicker.setOnTimeChangedListener(new PickerTimeChangedListener(time));

        if (hasEndPicker) {
            final TimePicker timePicker2 = (TimePicker) findViewById(R.id.pickTimePicker2);
            configureMinutes(timePicker2);
            timePicker2.setCurrentHour(endTime.hour);
            timePicker2.setCurrentMinute(endTime.minute / minuteStep);
            timePicker2.setOnTimeChangedListener(new PickerTimeChangedListener(endTime));

            findViewById(R.id.pickTimeChevron1).setVisibility(View.VISIBLE);
            findViewById(R.id.pickTimeChevron2).setVisibility(View.VISIBLE);
            timePicker2.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pickTimePicker2).setVisibility(View.GONE);
            findViewById(R.id.pickTimeChevron1).setVisibility(View.GONE);
            findViewById(R.id.pickTimeChevron2).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.pickTimeButtonText)).setText(localizer.getString(R.string.CUI_PICK_TIME_DIALOG_DONE));
        findViewById(R.id.pickTimeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener is told before the dialog is dismissed.
                notifySelected();
                dismiss();
            }
        });
    }

    // Limits the minute spinner to multiples of the configured step
    private void configureMinutes(final TimePicker timePicker) {
        try {
            // The minute spinner is found by its internal id through reflection. On any failure
            // the exception is printed, the spinner is left unchanged and the step falls back to
            // 1, so the spinner's raw minutes are read as minutes.
            final Class<?> classForid = Class.forName("com.android.internal.R$id");
            final Field field = classForid.getField("minute");

            final NumberPicker minutePicker = (NumberPicker) timePicker.findViewById(field.getInt(null));
            minutePicker.setMinValue(0);
            // With a 5-minute step this gives 12 positions, 0 to 11, and the loop below makes one
            // label for each: 00, 05 … 55.
            minutePicker.setMaxValue(60 / minuteStep - 1);
            final List<String> displayedValues = new ArrayList<String>();
            for (int i = 0; i < 60; i += minuteStep) {
                displayedValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));

        } catch (Exception e) {
            e.printStackTrace();
            minuteStep = 1;
        }
        // Runs whether or not the spinner setup succeeded, following the device's 12/24-hour
        // setting.
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
    }

    private void notifySelected() {
        // Only the first picker's value, held in time, is passed on.
        if (listener != null)
            listener.onTimePicked(time.hour, time.minute);
    }

    private class PickerTimeChangedListener implements TimePicker.OnTimeChangedListener {
        /**
         * The TimeOfDay this listener updates; it shadows the dialog's time field, so each picker
         * writes to its own object.
         */
        final TimeOfDay time;
        private PickerTimeChangedListener(final TimeOfDay time) {
            this.time = time;
        }

        @Override
        public void onTimeChanged(final TimePicker picker, final int hourOfDay, final int minutesIdx) {
            // A change is rejected if it falls before minBound or after maxBound, comparing hours
            // first and minutes only within the same hour. With minBound 9:30 and a 5-minute step,
            // hour 9 at index 4 is 9:20 and is rejected, hour 8 is rejected whatever the minutes,
            // and hour 10 passes.
            if ((minBound != null && (hourOfDay <= minBound.hour) && (hourOfDay != minBound.hour || (minutesIdx * minuteStep) < minBound.minute))
                    || (maxBound != null && (hourOfDay >= maxBound.hour) && (hourOfDay != maxBound.hour || (minutesIdx * minuteStep) > maxBound.minute))) {
                // A rejected change puts the picker back to the last accepted value, converted to
                // an index the same way as in onCreate.
                picker.setCurrentHour(time.hour);
                picker.setCurrentMinute(time.minute / minuteStep);
            } else {
                time.hour = hourOfDay;
                // Stored as real minutes, e.g. index 7 with a 5-minute step is 35.
                time.minute = minutesIdx * minuteStep;
            }
        }
    }
}
