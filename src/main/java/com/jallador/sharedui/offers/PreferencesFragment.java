/*
 * Shows editable ride preferences (origin, destination and a leave time window) held in one
 * RidePreferences object, and reports user actions through abstract hooks that a subclass
 * implements. The object arrives through setPrefs or from saved state, and is held by reference,
 * so the time-range dialog writes new times straight into it before redrawing. refreshValues
 * copies the object's fields into the labels and runs when the view is built, when prefs are set
 * and after each time change. Taps on back, from, to, time and confirm each log an analytics event
 * before acting.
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
import com.jallador.sharedui.R;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.dialogs.TimeRangeDialog2;
import com.jallador.sharedui.views.CheckBoxView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class PreferencesFragment extends Fragment {
    /**
     * Parcelable holder for the preferences; its fields are public and are written and read in one
     * fixed order.
     */
    public static class RidePreferences implements Parcelable {
        public RidePreferences() {}

        /**
         * Reads fields in exactly the order writeToParcel writes them: four strings, four longs,
         * then referrerBonus; a new field must take the same slot in both methods.
         */
        protected RidePreferences(Parcel in) {
            fromValue = in.readString();
            fromLabel = in.readString();
            toValue = in.readString();
            toLabel = in.readString();
            leaveStartMillis = in.readLong();
            leaveEndMillis = in.readLong();
            minMillis = in.readLong();
            maxMillis = in.readLong();
            referrerBonus = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fromValue);
            dest.writeString(fromLabel);
            dest.writeString(toValue);
            dest.writeString(toLabel);
            dest.writeLong(leaveStartMillis);
            dest.writeLong(leaveEndMillis);
            dest.writeLong(minMillis);
            dest.writeLong(maxMillis);
            dest.writeString(referrerBonus);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<RidePreferences> CREATOR = new Creator<RidePreferences>() {
            @Override
            public RidePreferences createFromParcel(Parcel in) {
                return new RidePreferences(in);
            }

            @Override
            public RidePreferences[] newArray(int size) {
                return new RidePreferences[size];
            }
        };

        /**
         * A non-empty fromValue is shown in front of fromLabel; see refreshValues.
         */
        public String fromValue;
        public String fromLabel;
        public String toValue;
        public String toLabel;
        /**
         * Leave window as epoch milliseconds, turned into Date values for display; minMillis and
         * maxMillis are the bounds given to the time dialog.
         */
        public long leaveStartMillis;
        public long leaveEndMillis;
        public long minMillis;
        public long maxMillis;
        /**
         * Carried through the parcel; no other code in this class reads it.
         */
        public String referrerBonus;
    }

    protected RidePreferences prefs;
    private CheckBoxView applyCheckbox;

    protected abstract void onBack();
    protected abstract void onConfirmed(RidePreferences prefs);
    protected abstract void onFromClicked();
    protected abstract void onToClicked();

    /**
     * Optional hook, run after the time dialog changes the leave window.
     */
    protected void onPrefsChanged() {}

    /**
     * Keeps a reference, not a copy; before the view exists getView() is null and refreshValues
     * does nothing, leaving onCreateView to fill the labels.
     */
    public void setPrefs(RidePreferences prefs) {
        this.prefs = prefs;
        refreshValues(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.preferences_layout, container, false);

        // A restored fragment that was not given prefs reads them back under the key
        // onSaveInstanceState uses, and skips the shown event and the button layout setup; any
        // other creation logs the event and lays out the buttons.
        if (savedInstanceState != null && prefs == null) {
            prefs = savedInstanceState.getParcelable(PreferencesFragment.class.getCanonicalName() + ".fi");
        } else {
            UiAnalytics.EventBuilder
                    .of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_SHOWN)
                    .send();

            View buttonsLayout = root.findViewById(R.id.buttonsLayout);
            View prefsContent = root.findViewById(R.id.prefsContent);
            DisplayUtils.setupButtonsLayout(root, buttonsLayout, prefsContent);
        }

        View prefsScrollView = root.findViewById(R.id.prefsScrollView);
        View prefsContent = root.findViewById(R.id.prefsContent);

        // A tap outside the content area behaves like back.
        DisplayUtils.setupOutsideClick(prefsScrollView, prefsContent, new Runnable() {
            @Override
            public void run() {
                onBack();
            }
        });

        // translate each of the main labels:
        Localizer localizer = Localizer.getInstance();
        ((TextView)root.findViewById(R.id.prefsTitle)).setText(localizer.getString(R.string.CUI_PREFS_FRAG_TITLE));
        ((TextView)root.findViewById(R.id.prefsFromTitle)).setText(localizer.getString(R.string.CUI_PREFS_FRAG_FROM_TITLE));
        ((TextView)root.findViewById(R.id.prefsToTitle)).setText(localizer.getString(R.string.CUI_PREFS_FRAG_TO_TITLE));
        ((TextView)root.findViewById(R.id.prefsLeaveTitle)).setText(localizer.getString(R.string.CUI_PREFS_FRAG_TIME_TITLE));
        ((TextView)root.findViewById(R.id.bottomButtonMainText)).setText(localizer.getString(R.string.CUI_PREFS_FRAG_SAVE_BUTTON));
        ((TextView)root.findViewById(R.id.bottomButtonSecondText)).setText(localizer.getString(R.string.CUI_PREFS_FRAG_CANCEL_BUTTON));

        root.findViewById(R.id.bottomButtonSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder
                        .of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION,
                                    UiAnalytics.UiElement.BACK)
                        .send();

                onBack();
            }
        });

        // default off
        applyCheckbox = (CheckBoxView)root.findViewById(R.id.prefsApplyCheckbox);
        applyCheckbox.setValue(false);
        // apply checkbox click area to label for this row.
        root.findViewById(R.id.prefsApplyCheckboxClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the checkbox whose state isApplyToAll returns.
                applyCheckbox.toggle();
            }
        });

        Resources res = inflater.getContext().getResources();
        // Rows are white at rest and BlueGrey when pressed, and the label color argument is also
        // BlueGrey.
        int normColor = res.getColor(R.color.White);
        int pressColor = res.getColor(R.color.BlueGrey);
        int labelColor = res.getColor(R.color.BlueGrey);

        View prefsView = root.findViewById(R.id.prefsFrom);
        DisplayUtils.setPressColors(prefsView, normColor, labelColor, pressColor);
        prefsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder
                        .of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION,
                                UiAnalytics.UiElement.FROM)
                        .send();

                onFromClicked();
            }
        });

        prefsView = root.findViewById(R.id.prefsTo);
        DisplayUtils.setPressColors(prefsView, normColor, labelColor, pressColor);
        prefsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder
                        .of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION,
                                UiAnalytics.UiElement.TO)
                        .send();

                onToClicked();
            }
        });

        prefsView = root.findViewById(R.id.prefsLeave);
        DisplayUtils.setPressColors(prefsView, normColor, labelColor, pressColor);
        prefsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiAnalytics.EventBuilder
                        .of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION,
                                UiAnalytics.UiElement.SET_TIME)
                        .send();

                // Opens the range picker bounded by minMillis and maxMillis and starting at the
                // current window; it reads prefs directly, so prefs must already be set when this
                // row is tapped.
                new TimeRangeDialog2(view.getContext(),
                        prefs.minMillis, prefs.maxMillis,
                        prefs.leaveStartMillis, prefs.leaveEndMillis,
                        // onChanged
                        new TimeRangeDialog2.OnTimeRangeChangedListener() {
                            @Override
                            public void onTimeRangeChanged(long newStart, long newEnd) {
                                // Writes into the shared prefs object, redraws the labels from it,
                                // then tells the subclass.
                                prefs.leaveStartMillis = newStart;
                                prefs.leaveEndMillis = newEnd;
                                refreshValues(root);

                                onPrefsChanged();
                            }
                        }).show();
            }
        });

        // main bottom button confirms the preferences
        root.findViewById(R.id.bottomButtonMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UiAnalytics.EventBuilder
                        .of(UiAnalytics.EventName.RW_RIDE_PREFERENCES_CLICKED)
                        .putElement(UiAnalytics.EventParam.ACTION,
                                UiAnalytics.UiElement.CONFIRMED)
                        .send();

                // Passes the same object the time dialog edited; the apply checkbox is read
                // separately through isApplyToAll.
                onConfirmed(prefs);
            }
        });

        refreshValues(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Passes the view to DisplayUtils.releaseView before the framework tears it down.
        DisplayUtils.releaseView(this.getView());
        super.onDestroyView();
    }

    public void refreshValues(View root) {
        // Needs both a view and prefs, and leaves the labels untouched if either is missing. A
        // null or empty fromValue shows fromLabel alone, otherwise "value - label", so A and B
        // give "A - B"; the to row works the same way.
        if (root == null || prefs == null)
            return;

        ((TextView)root.findViewById(R.id.prefsFromValue)).setText(
                TextUtils.isEmpty(prefs.fromValue) ? prefs.fromLabel :
                        String.format("%s - %s", prefs.fromValue, prefs.fromLabel));

        ((TextView)root.findViewById(R.id.prefsToValue)).setText(
            TextUtils.isEmpty(prefs.toValue) ? prefs.toLabel :
                    String.format("%s - %s", prefs.toValue, prefs.toLabel));

        // render the times in the device's time zone and time format
        TimeZone thisTimezone = Calendar.getInstance().getTimeZone();
        // Follows the device's 12 or 24 hour setting, and both ends of the window go through this
        // formatter to give "start - end".
        DateFormat df = android.text.format.DateFormat.getTimeFormat(root.getContext());
        df.setTimeZone(thisTimezone);
        ((TextView)root.findViewById(R.id.prefsLeaveValue)).setText(
            String.format("%s - %s", df.format(new Date(prefs.leaveStartMillis)), df.format(new Date(prefs.leaveEndMillis))));

        // The apply-to-all label embeds the leave start as DisplayUtils.formatDate renders it, so
        // it changes whenever the window does.
        String timeString = DisplayUtils.formatDate(prefs.leaveStartMillis);
        ((TextView)root.findViewById(R.id.prefsApplyLabel)).setText(
                Localizer.getInstance().formatString(R.string.CUI_PREFS_FRAG_CB_APPLY_TO_ALL_PS, new Object[]{timeString}));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same key that onCreateView reads on restore; changing one without the other loses the
        // prefs after recreation.
        outState.putParcelable(PreferencesFragment.class.getCanonicalName() + ".fi", prefs);
    }

    public boolean isApplyToAll() {
        // Reflects the checkbox set up in onCreateView, which starts unchecked each time the view
        // is built.
        return applyCheckbox.isChecked();
    }
}
