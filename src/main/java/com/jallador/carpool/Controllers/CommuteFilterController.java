/*
 * Builds the commute filters for one time slot (same gender, coworkers, carpool groups) from the
 * carpool profile and the slot's saved values, shows them, and on confirm sends the new filters to
 * the native carpool manager. loadTimeSlot must run first, because every loader reads timeSlot and
 * writes into the filterState it creates. One handler, holding this fragment through a weak
 * reference, receives the native callbacks for filter, commute, time slot, profile and referral
 * updates, and unregisters itself for each one it handles. The activity is finished only after a
 * successful callback once neither filterUpdating nor commuteUpdating is still set.
 */
package com.jallador.carpool.Controllers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.config.ConfigValues;
import com.jallador.settings.SettingsCarpoolGroupsActivity;
import com.jallador.settings.SettingsCarpoolWorkActivity;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.offers.CarpoolDetailFragment;
import com.jallador.sharedui.views.SettingsCarpoolGroupContent;
import com.jallador.strings.DisplayStrings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommuteFilterController extends CarpoolDetailFragment {
    private FilterState filterState;
    /**
     * Either "gender" or "coworkers"; after loading, it flips the matching saved value, but only
     * when that filter is available to the user.
     */
    private String filterKey = null;
    private TimeSlotModel timeSlot;
    /**
     * Set by onConfirm and cleared by the filter-updated callback; it keeps the activity open
     * while the filter request is outstanding.
     */
    private boolean filterUpdating;
    /**
     * Set by onPrepare and cleared by the commute-model or time slot callback; with
     * filterUpdating, it decides when the handler may finish the activity.
     */
    private boolean commuteUpdating = false;
    private boolean autoSubmit;
    boolean filterChanged = false;

    /**
     * Replaced by the id carried in a successful update callback, and selectedIndex is then reset
     * to 0.
     */
    public String timeslotId;
    public int selectedIndex = 0;

    public void loadTimeSlot(TimeSlotModel timeSlot) {
        this.timeSlot = timeSlot;

        timeslotId = timeSlot.getId();

        // A new FilterState each time, so values from an earlier slot never carry over; fields
        // stay at their defaults when there is no profile.
        filterState = new FilterState();
        loadGenderFilter();
        loadWorkplaceFilter();
        loadGroupFilters();
        // Example: filterKey "gender" with the gender filter available and a saved value of false
        // shows the switch as true; an unknown key, or a key for an unavailable filter, changes
        // nothing.
        if (filterKey != null) {
            if (filterState.sameGenderOn && filterKey.equals("gender"))
                filterState.sameGenderValue = !filterState.sameGenderValue;
            else if (filterState.coworkerOn && filterKey.equals("coworkers"))
                filterState.coworkerValue = !filterState.coworkerValue;

        }
        setFilters(filterState);
        // onPrepare only sets flags; nothing is sent until onConfirm runs.
        if (autoSubmit) {
            onPrepare();
        }
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    private void loadGenderFilter() {
        CarpoolUserData user = CarpoolUtils.getCarpoolProfile();
        if (user != null) {
            // The gender filter is offered for gender values 1 and 2, and for 3 only when the user
            // allows the gender to be shown; onSetGender handles the 3 case.
            filterState.sameGenderOn = (user.gender_value == 1 || user.gender_value == 2
                    || (user.gender_value == 3 && user.allow_show_gender));
            filterState.sameGenderLabel = user.gender_name;
            filterState.sameGenderValue = timeSlot.getSameGender();
        }
    }

    private void loadWorkplaceFilter() {
        CarpoolUserData user = CarpoolUtils.getCarpoolProfile();
        if (user != null) {
            filterState.coworkerOn = user.hasWorkplace();
            filterState.coworkerLabel = user.getWorkplace();
            filterState.coworkerValue = timeSlot.getCoworkers();
        }
    }

    private void loadGroupFilters() {
        // Groups load only when config flags 746 and 745 are both true; otherwise
        // filterState.groups stays null and onConfirm sends two empty group lists.
        if (ConfigValues.getBoolValue(746) && ConfigValues.getBoolValue(745)) {
            CarpoolUserData user = CarpoolUtils.getCarpoolProfile();
            if (user != null) {
                filterState.groups = new ArrayList<>();

                List<String> groups = timeSlot.getGroups();
                if (user.groups != null) {
                    for (CarpoolUserData.UserGroup group : user.groups) {
                        // A group is selected when the slot's group list holds its id, and
                        // unselected when that list is null; slot groups the user does not belong
                        // to are not listed.
                        boolean selected = (groups != null && groups.contains(group.id));

                        FilterState.CarpoolGroup filterGroup = new FilterState.CarpoolGroup(group.id, group.name, selected);

                        filterState.groups.add(filterGroup);
                    }
                }
            }
        }
    }


    @Override
    protected void onCancel() {
        // Leaves without sending anything, so unconfirmed switch changes are dropped.
        getActivity().finish();
    }

    private Handler updateHandler = new CommuteFilterHandler(this);

    @Override
    protected void onConfirm(FilterState filterState) {
        filterUpdating = true;
        // The handler is registered before the request is sent so the reply cannot arrive
        // unhandled; the progress popup opened next is closed by the handler.
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_FILTER_UPDATED, updateHandler);
        NativeManager.getInstance().OpenProgressPopup(DisplayStrings.displayString(5162));

        // Every listed group lands in exactly one list: with A selected and B not, addGroups is
        // [A] and removeGroups is [B].
        List<String> addGroups = new ArrayList<>();
        List<String> removeGroups = new ArrayList<>();
        if (filterState.groups != null) {
            for (FilterState.CarpoolGroup group : filterState.groups) {
                if (group.selected)
                    addGroups.add(group.groupId);
                else
                    removeGroups.add(group.groupId);
            }
        }
        // args order - workplace, gender, addGroups, removeGroups
        CarpoolNativeManager.getInstance().updateCommuteModelFilters(filterState.coworkerValue, filterState.sameGenderValue, addGroups.toArray(new String[addGroups.size()]), removeGroups.toArray(new String[removeGroups.size()]));
    }

    @Override
    protected void onSetWorkplace() {
        Activity activity = getActivity();

        Intent intent = new Intent(activity, SettingsCarpoolWorkActivity.class);
        // The result comes back through onActivityResult with code 5683, which reloads the
        // workplace filter.
        activity.startActivityForResult(intent, 5683);
    }

    @Override
    protected void onSetGender() {
        final CarpoolUserData carpoolProfile = CarpoolUtils.getCarpoolProfile();
        // When the gender value is 3, the user is asked to allow the gender to be shown; any other
        // value gets a plain message box.
        if (carpoolProfile.gender_value == 3) {
            MsgBox.getInstance().OpenConfirmDialogCustomTimeoutCbJava(
                    DisplayStrings.displayStringF(5225, carpoolProfile.gender_name),
                    DisplayStrings.displayStringF(5226, carpoolProfile.gender_name),
                    true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only button 1 acts: it opens a progress popup and asks native code
                            // to allow showing the gender, and the profile-updated callback then
                            // reloads the gender filter.
                            if (which == 1) {
                                NativeManager.getInstance().OpenProgressPopup(NativeManager.getInstance().getLanguageString(290));
                                CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PROFILE_UPDATED, updateHandler);
                                CarpoolNativeManager.getInstance().setAllowShowGender(true);
                            }
                        }
                    }, DisplayStrings.displayString(5227), DisplayStrings.displayString(5228), 0
            );
        } else
            MsgBox.getInstance().openMessageBox(DisplayStrings.displayString(5217),
                    DisplayStrings.displayString(5218), false);
    }

    /**
     * Static, so it is shared by every instance; the handler reads it when the referral code
     * arrives.
     */
    private static SettingsCarpoolGroupContent.InviteListener referralCallback;

    @Override
    protected void onShareGroup(FilterState.CarpoolGroup group, SettingsCarpoolGroupContent.InviteListener onInviteCreated) {
        NativeManager nativeManager = NativeManager.getInstance();
        CarpoolNativeManager carpoolNativeManager = CarpoolNativeManager.getInstance();

        nativeManager.OpenProgressPopup(nativeManager.getLanguageString(290));
        carpoolNativeManager.getReferralCode(4, group.groupId);
        carpoolNativeManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE, updateHandler);

        // Kept so the handler can pass the code and the invite message to the group share view.
        referralCallback = onInviteCreated;
    }

    @Override
    protected void onNewGroup() {
        Intent intent = new Intent(getActivity(), SettingsCarpoolGroupsActivity.class);
        intent.putExtra("createGroup", true);
        startActivity(intent);
    }

    /**
     * The weak reference keeps a pending native callback from holding the fragment; once the
     * fragment is collected, messages are ignored.
     */
    private static class CommuteFilterHandler extends Handler {
        final WeakReference<CommuteFilterController> controller;

        CommuteFilterHandler(CommuteFilterController controller) {
            this.controller = new WeakReference<CommuteFilterController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            CommuteFilterController fragment = controller.get();
            if (fragment != null) {
                // The commute-model and time slot callbacks both clear commuteUpdating, then fall
                // through to the shared success check below.
                if (msg.what == CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED) {
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED, this);
                    fragment.commuteUpdating = false;
                } else if (msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED) {
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_UPDATED, this);
                    fragment.commuteUpdating = false;
                } else if (msg.what == CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_FILTER_UPDATED) {
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_FILTER_UPDATED, this);
                    fragment.filterUpdating = false;
                } else if (msg.what == CarpoolNativeManager.UH_CARPOOL_PROFILE_UPDATED) {
                    // The profile callback only refreshes the gender switch and returns before the
                    // success check, so it never finishes the activity.
                    NativeManager nativeManager = NativeManager.getInstance();
                    nativeManager.CloseProgressPopup();
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_PROFILE_UPDATED, this);

                    // reload gender
                    fragment.loadGenderFilter();
                    fragment.setFilters(fragment.filterState);
                    return;
                } else if (msg.what == CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE) {
                    // With no stored callback, it returns before closing the popup or
                    // unregistering.
                    if (referralCallback == null)
                        return;

                    NativeManager nativeManager = NativeManager.getInstance();

                    nativeManager.CloseProgressPopup();
                    CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REFERRAL_CODE, this);

                    Bundle data = msg.getData();
                    // Only status 0 counts as success; a missing status reads as -1.
                    if ((data != null) && (data.getInt("status", -1) == 0)) {
                        String code = data.getString("code");
                        String uuid = data.getString("uuid");

                        // Config string 103 is used as a format pattern that receives the uuid.
                        String inviteMessage = String.format(ConfigValues.getStringValue(103), uuid);

                        referralCallback.onInviteCreated(code, inviteMessage);
                        return;
                    } else
                        CarpoolUtils.showMessageBox(null);
                } else
                    return;

                // A missing bundle or "success" flag counts as failure, which closes the popup and
                // shows a timed error box.
                boolean success = (msg != null && msg.getData() != null && msg.getData().getBoolean("success"));
                String timeslotId = (success ? msg.getData().getString("timeslotId") : null);
                if (!success) {
                    NativeManager nativeManager = NativeManager.getInstance();
                    nativeManager.CloseProgressPopup();
                    MsgBox.openMessageBoxTimeout(DisplayStrings.displayString(649),
                            DisplayStrings.displayString(482), 5, null);
                } else if (!fragment.filterUpdating && !fragment.commuteUpdating) {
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

    @Override
    protected void onPrepare() {
        // Only marks the update as pending; it is also what autoSubmit triggers from loadTimeSlot.
        commuteUpdating = true;
        filterChanged = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the workplace settings result is handled; the profile is reread so a newly set
        // workplace enables the coworkers filter.
        if (requestCode == 5683) {
            loadWorkplaceFilter();
            setFilters(filterState);
        }
    }

    public void setAutoSubmit(boolean autoSubmit) {
        this.autoSubmit = autoSubmit;
    }
}
