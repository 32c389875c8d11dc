/*
 * Shows a list of past carpool rides. On creation it opens a progress popup, registers mHandler
 * for the history result, asks the carpool manager for history and starts a 10-second timeout.
 * When the result message arrives, myHandleMessage cancels the timeout, unregisters, closes the
 * popup and passes the groups to showHistory, which fills the ScheduleAdapter with a header per
 * group and a card per time slot. If the intent carried a carpoolId, the matching card's detail
 * view opens on its own. Tapping a card adds a full-screen detail fragment, which the back button
 * removes before it leaves the activity.
 */
package com.jallador.carpool.Controllers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.models.CarpoolHistoryItemModel;
import com.jallador.carpool.models.CarpoolModel;
import com.jallador.carpool.models.HistoryGroupModel;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.offers.CompletedCarpoolFragment;
import com.jallador.sharedui.offers.ScheduleAdapter;
import com.jallador.strings.DisplayStrings;
import com.jallador.view.title.TitleBar;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CarpoolHistoryActivity extends BaseActivity implements ScheduleAdapter.ScheduleListener {

    /**
     * Created only on a fresh start; after recreation it is looked up by the class-name tag, so
     * the tag used when adding and finding must stay the same.
     */
    private com.jallador.sharedui.offers.HistoryFragment listFragment;
    /**
     * Non-null only while a detail view is on screen; onBackPressed relies on this to choose
     * between closing the detail and leaving the activity.
     */
    private CompletedCarpoolFragment detailFragment;
    ScheduleAdapter adapter;
    CarpoolNativeManager carpoolManager;
    NativeManager nativeManager;
    /**
     * Optional id of a carpool whose detail view should open once history is shown; null or empty
     * turns that off.
     */
    String carpoolId;
    protected DateFormat timeFormat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get carpoolId from intent
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("carpoolId")) {
            carpoolId = intent.getStringExtra("carpoolId");
            // Removing the extra means a later read of this intent finds no carpoolId.
            intent.removeExtra("carpoolId");
        }

        setContentView(R.layout.fragment_activity_w_title);
        carpoolManager = CarpoolNativeManager.getInstance();
        nativeManager = NativeManager.getInstance();

        TitleBar t = (TitleBar) findViewById(R.id.theTitleBar);
        t.init(this, 2278);

        TimeZone destTZ = Calendar.getInstance().getTimeZone();
        // Follows the device's 12/24-hour setting and the default time zone; every history card is
        // formatted with this one instance.
        timeFormat = android.text.format.DateFormat.getTimeFormat(this);
        timeFormat.setTimeZone(destTZ);

        adapter = new ScheduleAdapter(getLayoutInflater());
        // After recreation the fragment manager has already restored the list fragment, so adding
        // a new one would show it twice.
        if (savedInstanceState == null) {
            listFragment = new HistoryFragment();

            getFragmentManager().beginTransaction().add(R.id.container, listFragment, com.jallador.sharedui.offers.HistoryFragment.class.getName()).commit();
        } else {
            listFragment = (com.jallador.sharedui.offers.HistoryFragment) getFragmentManager().findFragmentByTag(com.jallador.sharedui.offers.HistoryFragment.class.getName());
        }
        adapter.setListener(this);
        // A new adapter is built on each onCreate and handed to whichever fragment instance is
        // current.
        listFragment.setAdapter(adapter);
        
        nativeManager.OpenProgressPopup("");
        // The handler is registered before the request is sent so the result message cannot arrive
        // unhandled.
        carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT, mHandler);
        carpoolManager.getHistory();

        // If no result comes within 10000 ms, timeoutRunnable reports the failure; myHandleMessage
        // removes it when the result does arrive.
        mHandler.postDelayed(timeoutRunnable, 10000);  

    }

    @Override
    protected void onDestroy() {
        // Unregisters here too, since the result may never have arrived, then clears the manager's
        // cached history.
        carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT, mHandler);
        carpoolManager.clearHistory();
        super.onDestroy();
    }

    /**
     * Null or empty input gives a single empty-state entry. Otherwise each group adds a header
     * followed by its cards, and refresh is called once at the end.
     */
    private void showHistory(HistoryGroupModel[] historyGroups) {
        TimeZone destTZ = Calendar.getInstance().getTimeZone();
        android.text.format.DateFormat.getTimeFormat(this).setTimeZone(destTZ);

        if(historyGroups == null || historyGroups.length == 0 )
        {
            adapter.addEmptyHistory(DisplayStrings.displayString(5214), DisplayStrings.displayString(5215));
        }
        else
        {
            for (HistoryGroupModel group : historyGroups) {
                adapter.addHeader(group.getTitle(), "", false, false, null);

                if(group.getTimeSlots() != null)
                {
                    TimeSlotModel[] timeSlots = group.getTimeSlots();
                    for (int index=0; index < timeSlots.length; index++) {
                        TimeSlotModel timeSlot = timeSlots[index];
                        CarpoolHistoryItemModel carpoolItem = new CarpoolHistoryItemModel(timeSlot, timeFormat);
                        // The last flag is true only for a group's final slot; with 3 slots only
                        // index 2 passes true.
                        adapter.addConfirmedCard(carpoolItem, false, index == timeSlots.length - 1);
                        if(carpoolId != null && !carpoolId.isEmpty()) {
                            highlightMatchingCarpool(timeSlot, carpoolItem);
                        }
                    }
                }
            }
        }

        adapter.refresh();

    }

    /**
     * Compares every carpool in the slot against carpoolId, ignoring case, and on a match queues a
     * click on the card through post instead of calling it directly while the list is still being
     * built.
     */
    private void highlightMatchingCarpool(TimeSlotModel timeSlot, final CarpoolHistoryItemModel carpoolItem) {
        CarpoolModel[] carpools = timeSlot.getCarpools();
        if(carpools != null) {
            for(CarpoolModel carpool: carpools) {
                if(carpool.getId().equalsIgnoreCase(carpoolId)) {
                    // Open the detail view for the carpool passed in the intent
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onConfirmedCardClicked(carpoolItem);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onOpenCardClicked(ScheduleAdapter.OpenCarpoolItem item) {
       // not applicable to history
    }

    @Override
    public void onConfirmedCardClicked(ScheduleAdapter.ConfirmedCarpoolItem item) {
        // The fragment is assigned before its data is checked, so each early return resets it to
        // null to keep onBackPressed from removing a fragment that was never added.
        detailFragment = new CarpoolCompletedRideController();
        detailFragment.setBackButtonVisible(true);
        detailFragment.setScheduleVisible(true);

        if(item instanceof CarpoolHistoryItemModel) {
            TimeSlotModel timeSlot = ((CarpoolHistoryItemModel)item).getTimeSlot();
            if(timeSlot.getItinerary() == null) {
                detailFragment = null;
                return; // cannot continue as do not have required data for detail screen
            }

            // Only the first carpool of the time slot is shown in the detail view.
            if(timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
                TimeslotController.CarpoolCardItem carpoolSelection = new TimeslotController.CarpoolCardItem(timeSlot.getCarpools()[0], timeSlot);
                detailFragment.setCarpool(carpoolSelection);
            } else {
                Logger.error("CarpoolHistoryActivity: No carpools in timeslot! cannot perform click");
                detailFragment = null;
                return;
            }

            // Added to the full-screen container above the list rather than replacing it, so
            // removing it shows the list again.
            getFragmentManager().beginTransaction().add(R.id.container_fullscreen, detailFragment).commit();

        }

    }

    /* Handles the history result posted by the native layer
    */
    @Override
    protected boolean myHandleMessage(Message msg) {
        // Returns true once the history message is handled; any other message goes to the base
        // class.
        boolean rc = false;

        if (msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT) {

            mHandler.removeCallbacks(timeoutRunnable);
            carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT, mHandler);
            nativeManager.CloseProgressPopup();


            Bundle bundle = msg.getData();
            // A missing bundle or a nonzero "rc" both fall back to the empty-state entry, so the
            // user never sees a blank list.
            if (bundle == null) {
                rc = true;
                showHistory(null);
                Logger.error("CarpoolHistoryActivity: UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT; Did not receive TS list");
            } else {
                int resultCode = bundle.getInt("rc");
                if (resultCode != 0) {
                    Logger.error("CarpoolHistoryActivity: UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT; RC not 0 " + resultCode);
                    rc = true;
                    showHistory(null);
                } else {
                    rc = true;
                    Parcelable[] parcelableArrayExtra = bundle.getParcelableArray("historyGroupsArray");
                    // The parcelable array is cast straight to HistoryGroupModel[] before it is
                    // passed on.
                    HistoryGroupModel[] historyGroups = (HistoryGroupModel[]) parcelableArrayExtra;
                    showHistory(historyGroups);
                }
            }

        } else {
            rc = super.myHandleMessage(msg);
        }

        return rc;
    }

    /**
     * Runs only if no result arrived in time. It stops listening for the result, closes the popup
     * and shows a message box given a timeout of 5.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // unregister the result handler
            NativeManager.getInstance().unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOTS_HISTORY_REQUEST_RESULT, mHandler);
            nativeManager.CloseProgressPopup();
            MsgBox.openMessageBoxTimeout(DisplayStrings.displayString(649), DisplayStrings.displayString(482), 5, null);
        }
    };

    @Override
    public void onBackPressed() {
        if (detailFragment != null) {
            getFragmentManager().beginTransaction().remove(detailFragment).commit();
            detailFragment = null;
        } else {
            super.onBackPressed();
        }
    }



    /**
     * A public static nested class so the framework can recreate it; the unqualified
     * HistoryFragment in onCreate resolves to this class, not to the imported base.
     */
    public static class HistoryFragment extends com.jallador.sharedui.offers.HistoryFragment {

    }


}
