/*
 * Abstract fragment for editing one timeslot: a from place, a to place and a departure window
 * within a single day. Subclasses supply the back, from, to and save handlers, and can override
 * onTimeslotChanged. The timeslot comes from setTimeslot or from saved state, and every listener
 * edits that one shared object in place. The departure button opens TimeRangeDialog2, limited to
 * the calendar day of startMillis, and writes the chosen range back before refreshing the labels.
 * saveEnabled remembers the button state, so refreshLabels can reapply it to a newly built view.
 */
package com.jallador.sharedui.offers;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds.ColorRes;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;
import com.jallador.sharedui.ResourceIds.StringRes;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.dialogs.TimeRangeDialog2;
import com.jallador.sharedui.views.CheckBoxView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TimeslotEditFragment extends Fragment {
    /**
     * Must be non-null by the time onCreateView runs unless saved state supplies it, because the
     * view code dereferences it throughout.
     */
    protected TimeslotData timeslot;

    /**
     * Before the view exists, getView() is null and refreshLabels returns at once; the labels are
     * then filled when onCreateView calls it.
     */
    public void setTimeslot(TimeslotData timeslot) {
        this.timeslot = timeslot;
        refreshLabels(getView());
    }

    /**
     * Starts false, so the save button stays disabled until a subclass calls setSaveEnabled(true).
     */
    private boolean saveEnabled = false;

    protected abstract void onBackClicked();
    protected abstract void onFromClicked();
    protected abstract void onToClicked();
    protected abstract void onSaveClicked(TimeslotData updatedData);
    /**
     * Called after each accepted time-range change, once the labels already show the new values.
     */
    protected void onTimeslotChanged() {}

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutRes.commute_model_timeslot_layout, container, false);

        // Restoring happens only when no timeslot was set, so one passed in through setTimeslot
        // wins over saved state. The shown event is skipped only on that restore path.
        if(savedInstanceState != null && timeslot == null) {
            // This key must match the one in onSaveInstanceState. A restored timeslot has applyAll
            // false, because the parcel does not hold it. The title is kept under its own key.
            timeslot = savedInstanceState.getParcelable(PreferencesFragment.class.getCanonicalName() + ".ti");
            timeslot.title = savedInstanceState.getString(PreferencesFragment.class.getCanonicalName() + ".title");
        } else {
            UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_EDIT_SCHEDULE_SHOWN).send();
        }

        TextView title = (TextView) rootView.findViewById(IdRes.timeslotTitle);
        title.setText(Localizer.getInstance().getString(StringRes.CUI_SCHEDULE_EDIT_TIMESLOT_TITLE_PS, timeslot.title));
        title = (TextView) rootView.findViewById(IdRes.timeslotFromTitle);
        title.setText(Localizer.getInstance().getString(StringRes.CUI_SCHEDULE_EDIT_TIMESLOT_FROM_TITLE));
        title = (TextView) rootView.findViewById(IdRes.timeslotToTitle);
        title.setText(Localizer.getInstance().getString(StringRes.CUI_SCHEDULE_EDIT_TIMESLOT_TO_TITLE));
        title = (TextView) rootView.findViewById(IdRes.timeslotLeaveTitle);
        title.setText(Localizer.getInstance().getString(StringRes.CUI_SCHEDULE_EDIT_TIMESLOT_TIME_TITLE));
        title = (TextView) rootView.findViewById(IdRes.timeslotSaveText);
        title.setText(Localizer.getInstance().getString(StringRes.CUI_SCHEDULE_EDIT_TIMESLOT_SAVE_BUTTON));
        title = (TextView) rootView.findViewById(IdRes.timeslotApplyLabel);
        title.setText(Localizer.getInstance().getString(StringRes.CUI_SCHEDULE_EDIT_TIMESLOT_APPLY_ALL_TITLE));

        final CheckBoxView applyCheckbox = (CheckBoxView) rootView.findViewById(IdRes.timeslotApplyCheckbox);
        // The box always starts unchecked when the view is built; timeslot.applyAll changes only
        // through the onChecked callback below.
        applyCheckbox.setValue(false);
        applyCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle fires the checked listener, which copies the new state into the
                // timeslot.
                applyCheckbox.toggle();
            }
        });

        applyCheckbox.setOnChecked(new CheckBoxView.CheckedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                timeslot.applyAll = isChecked;
            }
        });

        rootView.findViewById(IdRes.timeslotBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_EDIT_SCHEDULE_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.BACK).send();
                onBackClicked();
            }
        });

        Resources r = inflater.getContext().getResources();

        int backgroundColor = r.getColor(ColorRes.White);
        int ripple = r.getColor(ColorRes.BlueGrey);
        int textColor = r.getColor(ColorRes.BlueGrey);

        View button = rootView.findViewById(IdRes.timeslotFrom);
        DisplayUtils.applyColors(button, backgroundColor, textColor, ripple);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_EDIT_SCHEDULE_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.FROM).send();
                onFromClicked();
            }
        });

        button = rootView.findViewById(IdRes.timeslotTo);
        DisplayUtils.applyColors(button, backgroundColor, textColor, ripple);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_EDIT_SCHEDULE_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.TO).send();
                onToClicked();
            }
        });

        // The picker window is the calendar day of startMillis. Only the hour and minute are
        // cleared, so a start of 14:37:20.500 gives a rangeStart of 00:00:20.500.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeslot.startMillis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        final long rangeStart = cal.getTimeInMillis();
        // rangeEnd is 86,399,999 ms after rangeStart, the last millisecond of a 24-hour span. Both
        // values are fixed when the view is built, so later edits to startMillis do not move the
        // window.
        final long rangeEnd = cal.getTimeInMillis() + 24 * 60 * 60 * 1000 - 1;
        
        button = rootView.findViewById(IdRes.timeslotLeave);
        DisplayUtils.applyColors(button, backgroundColor, textColor, ripple);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_EDIT_SCHEDULE_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.DEPARTURE).send();
                // The dialog opens on the current start and end values and reports the new pair
                // only through the listener.
                TimeRangeDialog2 dialog = new TimeRangeDialog2(
                        view.getContext(), rangeStart, rangeEnd, timeslot.startMillis, timeslot.endMillis, new TimeRangeDialog2.OnTimeRangeChangedListener() {
                    @Override
                    public void onTimeRangeChanged(long start, long end) {
                        // Writes into the shared object itself, so the values that reach
                        // onSaveClicked and onSaveInstanceState already include this change.
                        timeslot.startMillis = start;
                        timeslot.endMillis = end;
                        refreshLabels(rootView);
                        onTimeslotChanged();
                    }
                });
                dialog.show();
            }
        });

        rootView.findViewById(IdRes.timeslotSaveBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder.of(UiAnalytics.EventName.RW_EDIT_SCHEDULE_CLICKED).putElement(UiAnalytics.EventParam.ACTION, UiAnalytics.UiElement.SAVE).send();
                // Passes the same mutable object, not a copy, so it carries every edit made on
                // this screen, including applyAll.
                onSaveClicked(timeslot);
            }
        });

        refreshLabels(rootView);
        return rootView;
    }

    /**
     * Does nothing when the view or the timeslot is missing, so it can be called at any point in
     * the lifecycle.
     */
    public void refreshLabels(View rootView) {
        if(rootView == null || timeslot == null)
            return;

        TextView tv = null;
        // The same two-argument format string is used for both place labels and the departure
        // range.
        String timeRangeFmt = Localizer.getInstance().getString(StringRes.CUI_SCHEDULE_TIMERANGE_PS_PS);
        tv = (TextView)rootView.findViewById(IdRes.timeslotFromValue);
        // An empty or null title shows the address alone. Otherwise the range format string is filled
        // with title and address.
        tv.setText(TextUtils.isEmpty(timeslot.fromTitle) ? timeslot.fromAddress :
                String.format(timeRangeFmt, timeslot.fromTitle, timeslot.fromAddress));

        tv = (TextView)rootView.findViewById(IdRes.timeslotToValue);
        tv.setText(TextUtils.isEmpty(timeslot.toTitle) ? timeslot.toAddress :
                String.format(timeRangeFmt, timeslot.toTitle, timeslot.toAddress));

        Calendar cal = Calendar.getInstance();
        // The time formatter follows the device's locale and its 12/24-hour setting.
        DateFormat formatter = android.text.format.DateFormat.getTimeFormat(rootView.getContext());
        tv = (TextView)rootView.findViewById(IdRes.timeslotLeaveValue);
        tv.setText(String.format(timeRangeFmt, formatter.format(new Date(timeslot.startMillis)), formatter.format(new Date(timeslot.endMillis))));
        // Reapplies the remembered save state to the given view.
        rootView.findViewById(IdRes.timeslotSaveBut).setEnabled(saveEnabled);
    }

    /**
     * Saves the model being viewed/edited.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // timeslot may be null here, in which case null is stored under both keys. The title is
        // saved separately because the parcel leaves it out.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(PreferencesFragment.class.getCanonicalName() + ".ti", timeslot);
        savedInstanceState.putString(PreferencesFragment.class.getCanonicalName() + ".title", timeslot != null ? timeslot.title : null);
    }

    /**
     * The value is stored first, so a view built later picks it up through refreshLabels; an
     * existing view is updated at once.
     */
    protected void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
        View view = getView();
        if(view != null) {
            View saveBut = view.findViewById(IdRes.timeslotSaveBut);
            saveBut.setEnabled(enabled);
        }
    }

    /**
     * Editable timeslot values. The title and address strings are for display only, while startMillis
     * and endMillis drive the picker.
     */
    public static class TimeslotData implements Parcelable {
        /**
         * Not written to the parcel, so a restored instance starts with false.
         */
        public boolean applyAll;
        public String fromTitle;
        public String fromAddress;
        public String toTitle;
        public String toAddress;
        public long   startMillis;
        public long   endMillis;

        public String title; // not stored in parcel

        public TimeslotData() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one method means
         * changing the other. applyAll and title keep their defaults.
         */
        protected TimeslotData(Parcel in) {
            fromTitle = in.readString();
            fromAddress = in.readString();
            toTitle = in.readString();
            toAddress = in.readString();
            startMillis = in.readLong();
            endMillis = in.readLong();
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fromTitle);
            dest.writeString(fromAddress);
            dest.writeString(toTitle);
            dest.writeString(toAddress);
            dest.writeLong(startMillis);
            dest.writeLong(endMillis);
        }

        /**
         * The Parcelable framework uses this field to rebuild instances, for example when
         * getParcelable restores saved state.
         */
        public static final Creator<TimeslotData> CREATOR =
            new Creator<TimeslotData>() {
                @Override
                public TimeslotData createFromParcel(Parcel in) {
                    return new TimeslotData(in);
                }

                @Override
                public TimeslotData[] newArray(int size) {
                    return new TimeslotData[size];
                }
            };
    }
}
