/*
 * Edits one weekday entry of a commute itinerary. loadItinerary turns the itinerary's start and
 * end seconds into absolute times on one day and shows them through setTimeslot. The origin or
 * destination can be replaced through an address search activity, and the result comes back in
 * onActivityResult. onSaveClicked turns the edited times back into seconds and sends them with any
 * newly picked places to CarpoolNativeManager. It then waits in updateHandler for the reply, which
 * closes the progress UI and either finishes the activity or shows an error. loadItinerary must
 * run before saving or handling a search result, because it sets draft, itinerary and dayStartMs.
 */
package com.jallador.carpool.Controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.CommuteModelActivity;
import com.jallador.ui.BaseActivity;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.AutocompleteSearchActivity;
import com.jallador.sharedui.models.ItineraryModel;
import com.jallador.sharedui.offers.TimeslotEditFragment;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ProgressController;

import java.util.Calendar;

public class CommuteModelFragment extends TimeslotEditFragment {
    /**
     * Working copy shown in the editor. loadItinerary creates it, and address results change it in
     * place before it is shown again.
     */
    private TimeslotData draft;
    /**
     * Both stay null unless the user picks a new place, and onSaveClicked passes them as they are.
     */
    private AddressItem pickupAddress;
    private AddressItem dropoffAddress;
    private ItineraryModel itinerary;
    /**
     * Base for converting between absolute milliseconds and seconds since midnight, so saving must
     * use the same value that loadItinerary set.
     */
    private long dayStartMs;
    /**
     * Starts at 0 and is set to -1 once a save request has been sent.
     */
    public int saveState = 0;
    private ProgressController busyPopupHelper;

    /**
     * Types 1 and 2 map to display strings 287 and 288. Any other type keeps defValue, so
     * loadItinerary falls back to the place name.
     */
    public String getTypeString(int type, String defValue) {
        switch (type) {
            case 1:
                return DisplayStrings.displayString(287);
            case 2:
                return DisplayStrings.displayString(288);
            default:
                return defValue;
        }
    }

    /**
     * Unlike getTypeString, this only fills a missing title, and it maps type 3 rather than 2 to
     * string 288. A non-null defValue is always returned unchanged.
     */
    public String getDefaultTypeString(int type, String defValue) {
        if (defValue == null) {
            switch (type) {
                case 1:
                    return DisplayStrings.displayString(287);
                case 3:
                    return DisplayStrings.displayString(288);
            }
        }
        return defValue;
    }


    public void loadItinerary(ItineraryModel item){
        itinerary = item;
        draft = new TimeslotData();

        draft.fromTitle = getTypeString(item.getFrom().getType(), item.getFrom().placeName);
        draft.fromAddress = CarpoolUtils.getPlaceAddress(item.getFrom());

        draft.toTitle = getTypeString(item.getTo().getType(), item.getTo().placeName);
        draft.toAddress = CarpoolUtils.getPlaceAddress(item.getTo());

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(draft.startMillis);
        // Only the hour and minute are cleared, so dayStartMs keeps the seconds and milliseconds
        // of the draft's initial startMillis.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        dayStartMs = cal.getTimeInMillis();

        // Itinerary times are seconds from dayStartMs. A start of 28800 becomes dayStartMs plus
        // 28,800,000 ms, which is eight hours later.
        draft.startMillis = dayStartMs + itinerary.getStartTime() * 1000L;
        draft.endMillis = dayStartMs + itinerary.getEndTime() * 1000L;

        draft.title = CommuteModelActivity.getWeekdayLabel(itinerary.getWeekday());

        setTimeslot(draft);
    }

    @Override
    protected void onBackClicked() {
        getActivity().finish();
    }

    @Override
    protected void onSaveClicked(TimeslotData data) {
        // Reverses loadItinerary, so an end 30,600,000 ms past dayStartMs is saved as 30600
        // seconds.
        int start = (int) ((data.startMillis - dayStartMs)/1000L);
        int end = (int) ((data.endMillis - dayStartMs)/1000L);
        // A day of -1 applies the slot to every day, and weekday 7 is sent as 0.
        int day = data.applyAll ? -1 : itinerary.getWeekday();
        if(day == 7) day = 0;

        getBusyPopupHelper().show();
        // The final flag is true only when the itinerary type is 1.
        CarpoolNativeManager.getInstance().updateCommuteModelPreferences(day, start, end, pickupAddress, dropoffAddress, itinerary.getType() == 1);
        CarpoolNativeManager.getInstance().setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED, updateHandler);
        // The busy popup and the native progress popup both stay open until updateHandler gets the
        // reply.
        NativeManager.getInstance().OpenProgressPopup(DisplayStrings.displayString(5162));

        this.saveState = -1;
    }

    private ProgressController getBusyPopupHelper() {
        if (busyPopupHelper == null) {
            // The host activity must be a BaseActivity for this cast to succeed.
            busyPopupHelper = new ProgressController((BaseActivity) getActivity());
        }
        return busyPopupHelper;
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
    protected void onTimeslotChanged() {
        setSaveEnabled(true);
    }

    private void openAddressSearch(boolean openFrom) {
        Intent i = new Intent(getActivity(), AutocompleteSearchActivity.class);
        i.putExtra("SkipPreview", true);
        i.putExtra("TitleDs", 5155);
        i.putExtra("SearchMode", 12);
        i.putExtra("openMap", true);
        i.putExtra("mapButtonText", DisplayStrings.displayString(openFrom ? 5157 : 5159));
        i.putExtra("mapTitleText", openFrom ? 5156 : 5158);
        // Request codes 5681 and 5682 tell onActivityResult which end of the trip to replace.
        getActivity().startActivityForResult(i, openFrom ? 5681 : 5682);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search or a result without an "ai" item leaves the draft untouched.
        if(resultCode == Activity.RESULT_OK && data != null){
            AddressItem item = data.getParcelableExtra("ai");
            if(item != null){
                // A missing title is filled in from the place type before it is copied into the
                // draft.
                item.setTitle(getDefaultTypeString(item.getType(), item.getTitle()));
                setSaveEnabled(true);
                if(requestCode == 5681){
                    draft.fromTitle = item.getTitle();
                    draft.fromAddress = item.getAddress();
                    pickupAddress = item;
                    setTimeslot(draft);
                } else if(requestCode == 5682){
                    draft.toTitle = item.getTitle();
                    draft.toAddress = item.getAddress();
                    dropoffAddress = item;
                    setTimeslot(draft);
                }
            }
        }
    }

    private Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED){
                // The handler unregisters first, so it reacts to only one update per save.
                CarpoolNativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_COMMUTE_MODEL_UPDATED, this);
                NativeManager.getInstance().CloseProgressPopup();
                final boolean success = msg != null && msg.getData() != null && msg.getData().getBoolean("success");
                if (!success) {
                    getBusyPopupHelper().hide();
                    NativeManager.getInstance().CloseProgressPopup();
                    MsgBox.openMessageBoxTimeout(DisplayStrings.displayString(649), DisplayStrings.displayString(482), 5, null);
                } else {
                    // On success, the callback finishes the host activity, and it does nothing if
                    // the fragment is no longer attached.
                    getBusyPopupHelper().hideWithCallback(DisplayStrings.displayString(5112), "bigblue_v_icon", new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    });
                }
            }
        }
    };
}
