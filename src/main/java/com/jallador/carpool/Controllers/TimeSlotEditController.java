/*
 * Edit form for one carpool time slot: it fills ride preferences (from and to titles, the slot's
 * day bounds and leave window, the referrer bonus), lets the user pick new addresses through
 * address search, and on confirm saves either this slot or the whole commute model. A changed
 * address on a slot with incoming or outgoing offers first needs the user to confirm in a dialog.
 * A weakly held handler receives the native update callbacks, clears the pending flags and
 * finishes the activity once an update succeeds with nothing left pending; a failed update sets
 * updatePending again so the user can confirm again.
 */
package com.jallador.carpool.Controllers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.AutocompleteSearchActivity;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;
import com.jallador.sharedui.UiAnalytics.UiElement;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.offers.PreferencesFragment;
import com.jallador.strings.DisplayStrings;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class TimeSlotEditController extends PreferencesFragment {
    private PreferencesFragment.RidePreferences formData;
    private TimeSlotModel timeSlot;
    /**
     * updatePending is set by any preference change or address pick and gates onConfirmed; the
     * handler clears it on success and sets it again on failure.
     */
    private boolean updatePending = false, filterUpdating;
    /**
     * Both stay null until the user picks an address; a non-null value is sent with the save and
     * triggers the cancel-pending check.
     */
    private AddressItem fromAddress;
    private AddressItem toAddress;
    /**
     * Set by onPrefsChanged; saveTimeslot sends only when this is set or an address was picked.
     */
    boolean hasChanges = false;

    private Handler updateHandler = new TimeSlotEditHandler(this);

    /**
     * Type 1 gets string 287 and type 2 string 288; any other type keeps the given title.
     */
    public String titleForType(int type, String title) {
        switch (type) {
            case 1:
                title = DisplayStrings.displayString(287);
                break;

            case 2:
                title = DisplayStrings.displayString(288);
                break;
        }
        return title;
    }

    /**
     * Unlike titleForType, it only fills a null title, and maps type 3 rather than 2 to string
     * 288; a non-null title is returned unchanged.
     */
    public String fallbackTitle(int type, String title) {
        if (title == null) {
            switch (type) {
                case 1:
                    title = DisplayStrings.displayString(287);
                    break;
                case 3:
                    title = DisplayStrings.displayString(288);
                    break;
            }
        }
        return title;
    }


    public String timeslotId;

    public void loadTimeSlot(TimeSlotModel timeSlot) {
        this.timeSlot = timeSlot;

        this.timeslotId = timeSlot.getId();

        formData = new RidePreferences();

        formData.fromValue = titleForType(timeSlot.getItinerary().getFrom().getType(), timeSlot.getItinerary().getFrom().placeName);
        formData.fromLabel = CarpoolUtils.getPlaceName(timeSlot.getItinerary().getFrom());

        formData.toValue  = titleForType(timeSlot.getItinerary().getTo().getType(), timeSlot.getItinerary().getTo().placeName);
        formData.toLabel  = CarpoolUtils.getPlaceName(timeSlot.getItinerary().getTo());

        // Hours and minutes are zeroed but the seconds and milliseconds of the start time are
        // kept: a start of 08:30:15.250 gives a minimum of 00:00:15.250 and a maximum one day
        // minus 1 ms later.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeSlot.getItinerary().getStartTime());

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        formData.minMillis = calendar.getTimeInMillis();
        formData.maxMillis = formData.minMillis + DateUtils.DAY_IN_MILLIS - 1;
        formData.leaveStartMillis = timeSlot.getItinerary().getStartTime();
        formData.leaveEndMillis = timeSlot.getItinerary().getEndTime();
        loadReferrerBonus();

        setPrefs(formData);
        // Marks the form as changed, so the first confirm saves even without edits.
        if (autoSubmit) {
            onPrefsChanged();
        }
    }

    private void loadReferrerBonus() {
        CarpoolUserData user = CarpoolUtils.getCarpoolProfile();
        if (user != null)
            formData.referrerBonus = CarpoolNativeManager.getInstance().centsToString(getActivity(), user.driver_referrer_bonus_amount_minor_units, null, user.currency_code, true);
    }

    @Override
    protected void onBack() {
        getActivity().finish();
    }

    @Override
    protected void onConfirmed(RidePreferences ridePreferences) {
        // With nothing pending, confirm does nothing and the screen stays open.
        if (updatePending) {
            // check for waypoint changes
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    // isApplyToAll decides between updating the commute model and updating only
                    // this slot.
                    if (isApplyToAll())
                        saveCommutePreferences();
                    else
                        saveTimeslot();
                }
            };

            // The dialog appears only when an address changed and the slot has any incoming or
            // outgoing offer; time-only edits save straight away.
            if ((fromAddress != null || toAddress != null) && (timeSlot.getIncomingOffersCount() > 0 || timeSlot.getOutgoingOffersCount() > 0))
                confirmCancelPending(task);
            else
                task.run();
        }
    }

    private void saveCommutePreferences() {
        // Period 1 is sent as the morning flag.
        boolean morning = (timeSlot.getPeriod() == 1);
        // Date.getDay gives the local weekday, 0 for Sunday through 6.
        Date date = new Date(timeSlot.getItinerary().getStartTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(formData.leaveStartMillis);
        // Times become seconds since midnight with their seconds dropped: 07:45 gives 7*3600 +
        // 45*60 = 27900.
        int leaveStart = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60;
        calendar.setTimeInMillis(formData.leaveEndMillis);
        int leaveEnd = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60  + calendar.get(Calendar.MINUTE) * 60;

        // The handler is also registered for profile updates, but it ignores that message and
        // drops the registration when the commute model callback arrives.
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PROFILE_UPDATED, updateHandler);
        CarpoolNativeManager.getInstance().updateCommuteModelPreferences(date.getDay(), leaveStart, leaveEnd, fromAddress, toAddress, morning);
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED, updateHandler);
        NativeManager.getInstance().OpenProgressPopup(DisplayStrings.displayString(5162));
    }

    private void saveTimeslot() {
        // With no time change and no new address, nothing is sent and the screen stays open.
        if (hasChanges || fromAddress != null || toAddress != null) {
            CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED, updateHandler);
            NativeManager.getInstance().OpenProgressPopup(DisplayStrings.displayString(5162));

            CarpoolNativeManager.getInstance().updateTimeslot(timeSlot.getId(), formData.leaveStartMillis, formData.leaveEndMillis, fromAddress, toAddress);
        }
    }

    @Override
    protected void onFromClicked() {
        openAddressSearch(true);
    }

    @Override
    protected void onToClicked() {
        openAddressSearch(false);
    }

    @Override
    protected void onPrefsChanged() {
        updatePending = true;
        hasChanges = true;
    }

    /**
     * Request codes 5681 and 5682 tell onActivityResult whether to fill the from or the to field.
     */
    private void openAddressSearch(boolean firstAddress) {
        Intent intent = new Intent(getActivity(), AutocompleteSearchActivity.class);
        intent.putExtra("SkipPreview", true);
        intent.putExtra("TitleDs", 5155);
        intent.putExtra("SearchMode", 12);
        intent.putExtra("openMap", true);
        intent.putExtra("mapButtonText", DisplayStrings.displayString(firstAddress ? 5157 : 5159));
        intent.putExtra("mapTitleText", firstAddress ? 5156 : 5158);
        getActivity().startActivityForResult(intent, firstAddress ? 5681 : 5682);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The work e-mail settings result only refreshes the referrer bonus, whatever its result
        // code.
        if (requestCode == 5683) {
            loadReferrerBonus();
            setPrefs(formData);
        } else if (resultCode == Activity.RESULT_OK) {

            if (data != null) {
                AddressItem item = data.getParcelableExtra("ai");
                if (item != null) {
                    // Fills in a missing title from the place type before it is shown.
                    item.setTitle(fallbackTitle(item.getType(), item.getTitle()));
                    // An address pick does not set hasChanges; saveTimeslot still sends because
                    // the picked address is non-null.
                    updatePending = true;
                    if (requestCode == 5681) {
                        formData.fromValue = item.getTitle();
                        formData.fromLabel = item.getAddress();
                        fromAddress = item;
                        setPrefs(formData);
                    } else if (requestCode == 5682) {
                        formData.toValue = item.getTitle();
                        formData.toLabel = item.getAddress();
                        toAddress = item;
                        setPrefs(formData);
                    }
                }
            }
        }
    }

    private static class TimeSlotEditHandler extends Handler {
        final WeakReference<TimeSlotEditController> controller;

        TimeSlotEditHandler(TimeSlotEditController fragment) {
            this.controller = new WeakReference<TimeSlotEditController>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TimeSlotEditController fragment = controller.get();
            if (fragment != null) {
                // The commute model callback also removes the profile registration made in
                // saveCommutePreferences; any message not listed here is ignored.
                if (msg.what == CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED) {
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED, this);
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PROFILE_UPDATED, this);
                    fragment.updatePending = false;
                } else if (msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED) {
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED, this);
                    fragment.updatePending = false;
                } else if (msg.what == CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_FILTER_UPDATED) {
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_FILTER_UPDATED, this);
                    fragment.filterUpdating = false;
                } else
                    return;

                boolean success = (msg != null && msg.getData() != null && msg.getData().getBoolean("success"));
                String timeslotId = (success ? msg.getData().getString("timeslotId") : null);
                if (!success) {
                    // A failed slot or commute save sets updatePending again so the next confirm
                    // retries; a failed filter update does not.
                    if (msg.what != CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_FILTER_UPDATED)
                        fragment.updatePending = true;
                    NativeManager nativeManager = NativeManager.getInstance();
                    nativeManager.CloseProgressPopup();
                    MsgBox.openMessageBoxTimeout(DisplayStrings.displayString(649),
                            DisplayStrings.displayString(482), 5, null);
                } else if (!fragment.filterUpdating && !fragment.updatePending) {
                    NativeManager nativeManager = NativeManager.getInstance();
                    nativeManager.CloseProgressPopup();
                    if (timeslotId != null) {
                        fragment.timeslotId = timeslotId;
                        fragment.selectedIndex = 0;
                    }

                    fragment.getActivity().finish();
                }
            }
        }
    }

    private boolean autoSubmit;

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }

    public int selectedIndex = 0;

    /**
     * Logs that the dialog was shown; button 1 runs the save and logs CANCEL_ALL, while the other
     * button or dismissing the dialog logs BACK and saves nothing.
     */
    void confirmCancelPending(final Runnable action) {
        EventBuilder.of(EventName.RW_CONFIRM_CANCEL_PENDING_SHOWN).send();
        MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(DisplayStrings.displayString(5199),
                DisplayStrings.displayString(5200),
                false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any answer other than 1 leaves updatePending set, so the user can confirm again
                // later.
                if (which == 1) {
                    EventBuilder.of(EventName.RW_CONFIRM_CANCEL_PENDING_CLICKED)
                            .putElement(EventParam.ACTION, UiElement.CANCEL_ALL)
                            .send();

                    action.run();
                } else {
                    EventBuilder.of(EventName.RW_CONFIRM_CANCEL_PENDING_CLICKED)
                            .putElement(EventParam.ACTION, UiElement.BACK)
                            .send();
                }
            }

        }, DisplayStrings.displayString(5201), DisplayStrings.displayString(5202),
                -1, null,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        EventBuilder.of(EventName.RW_CONFIRM_CANCEL_PENDING_CLICKED)
                                .putElement(EventParam.ACTION, UiElement.BACK)
                                .send();
                    }
                });
    }
}
