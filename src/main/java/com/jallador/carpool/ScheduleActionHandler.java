/*
 * Handles what the user does in the weekly rides dialog for one carpooler: sending offers, viewing
 * a ride or an offer, and opening the profile or chat. To send, it collects the timeslots on the
 * selected days of each direction, groups them with CarpoolScheduleDialogs.groupTimeslot, and
 * works out the price range. Once ensurePaymentsSetup confirms, it shows SendWeeklyOffersDialog.
 * On send, each group's edited time range becomes per-timeslot start and finish times; the shared
 * callback, handler registry and progress tracker in CarpoolScheduleDialogs are reused, and all
 * offers go out in one native request. Cancelling reopens the schedule dialog from the same
 * timeslots.
 */
package com.jallador.carpool;

import android.content.Intent;
import android.os.Message;

import com.jallador.AppService;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.carpool.Controllers.OfferActivity;
import com.jallador.carpool.models.TimeSlotModel;
import com.jallador.ifs.handlers.UpdateHandlerHolder;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.sharedui.dialogs.SendWeeklyOffersDialog;
import com.jallador.sharedui.dialogs.WeeklyRidesDialog;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ProgressController;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds the activity, timeslots and carpooler that the schedule dialog was built from, plus the
 * CarpoolNativeManager singleton.
 */
final class ScheduleActionHandler implements WeeklyRidesDialog.RideListener {

    final BaseActivity activity;
    final MyCarpoolerTimeslotInfo[] timeslots;
    final MyCarpooler carpooler;
    final CarpoolNativeManager carpoolManager;
    
    ScheduleActionHandler(BaseActivity activity, MyCarpoolerTimeslotInfo[] timeslots, MyCarpooler carpooler) {
        super();
        this.activity = activity;
        this.timeslots = timeslots;
        this.carpooler = carpooler;
        this.carpoolManager = CarpoolNativeManager.getInstance();
    }

    @Override
    public void onSendClicked(WeeklyRidesDialog dlg) {
        // Uses the device's time format in the default time zone, so the times in the group keys
        // are the ones the user sees.
        TimeZone myTimezone = Calendar.getInstance().getTimeZone();
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
        timeFormat.setTimeZone(myTimezone);
        
        int slotCount = 0;
        
        // lowestFare starts at Integer.MAX_VALUE and highestFare at 0, so the first selected price
        // sets both. Example: prices 500, 300 and 800 give 300 and 800. If no day is selected they
        // stay at MAX_VALUE and 0, and currency stays empty. Otherwise currency comes from the
        // last selected timeslot.
        int lowestFare = Integer.MAX_VALUE;
        int highestFare = 0;
        String currency = "";
        
        ArrayList<String> offerIds = 
                new ArrayList<String>(2);
        
        // The code reads row 0 for HOME_WORK and row 1 for WORK_HOME, each indexed by weekday - 1.
        boolean[][] selectedDays = dlg.getSelectedDays();
        ArrayList<CarpoolScheduleDialogs.TimeslotGroupKey> hwTimeslots = 
                new ArrayList<CarpoolScheduleDialogs.TimeslotGroupKey>(2);
        ArrayList<CarpoolScheduleDialogs.TimeslotGroupKey> whTimeslots = 
                new ArrayList<CarpoolScheduleDialogs.TimeslotGroupKey>(2);
        
        // One map serves both directions. hwTimeslots and whTimeslots keep the first-seen order of
        // keys for each direction.
        HashMap<CarpoolScheduleDialogs.TimeslotGroupKey, ArrayList<MyCarpoolerTimeslotInfo>> groupMap = 
                new HashMap<CarpoolScheduleDialogs.TimeslotGroupKey, ArrayList<MyCarpoolerTimeslotInfo>>(2);
        
        for (MyCarpoolerTimeslotInfo timeslot : timeslots) {
            if (timeslot.type.equals("HOME_WORK") && selectedDays[0][timeslot.weekday - 1]) {
                CarpoolScheduleDialogs.groupTimeslot(timeFormat, hwTimeslots, groupMap, timeslot);
                
                // slotCount counts timeslots, not groups. onSend sizes its arrays with it and
                // writes one entry for every timeslot of every group, so the two totals must stay
                // equal.
                slotCount++;
                offerIds.add(timeslot.offer.getId());
                
                int offerPrice = timeslot.offer.getCurrentPriceMinorUnits();
                if (lowestFare > offerPrice)
                    lowestFare = offerPrice;
                if (highestFare < offerPrice)
                    highestFare = offerPrice;
                currency = timeslot.offer.getCurrencyCode();
            }
            
            if (timeslot.type.equals("WORK_HOME") && selectedDays[1][timeslot.weekday - 1]) {
                CarpoolScheduleDialogs.groupTimeslot(timeFormat, whTimeslots, groupMap, timeslot);
                
                slotCount++;
                offerIds.add(timeslot.offer.getId());
                
                int offerPrice = timeslot.offer.getCurrentPriceMinorUnits();
                if (lowestFare > offerPrice)
                    lowestFare = offerPrice;
                if (highestFare < offerPrice)
                    highestFare = offerPrice;
                currency = timeslot.offer.getCurrencyCode();
            }
        }
        
        final ArrayList<SendWeeklyOffersDialog.OfferSlot> groups = 
                new ArrayList<SendWeeklyOffersDialog.OfferSlot>(slotCount);
        
        // Both prices are minor units, formatted by centsToString in the last selected currency.
        // freeRideText formats zero in that same currency.
        final String priceText = 
                DisplayStrings.displayStringF(
                        5137, 
                        carpoolManager.centsToString(activity, lowestFare, null, currency, false),
                        carpoolManager.centsToString(activity, highestFare, null, currency, false));
        final String freeRideText = 
                carpoolManager.centsToString(activity, 0L, null, currency, false);
        
        // Groups are listed with all home-to-work groups first, then all work-to-home groups.
        // onSend fills its arrays in this order.
        for (CarpoolScheduleDialogs.TimeslotGroupKey key : hwTimeslots) {
            CarpoolScheduleDialogs.addGroup(groups, key, groupMap.get(key));
        }
        
        for (CarpoolScheduleDialogs.TimeslotGroupKey key : whTimeslots) {
            CarpoolScheduleDialogs.addGroup(groups, key, groupMap.get(key));
        }
        
        final int selectedCount = slotCount;
        
        // Copies the offer ids into an array for ensurePaymentsSetup.
        final String[] arr = new String[offerIds.size()];
        for (int i = 0; i < offerIds.size(); i++)
            arr[i] = offerIds.get(i);
        
        CarpoolUtils.ensurePaymentsSetup(new CarpoolUtils.BooleanCallback() {
            // The active activity is captured when this callback object is created, during
            // onSendClicked. The confirmation dialog is posted to it only if payments are
            // confirmed; otherwise nothing is shown.
            final BaseActivity currentActivity = AppService.getActiveActivity();
            @Override
            public void onConfirm(boolean confirmed) {
                if (confirmed) {
                    currentActivity.post(new Runnable() {
                        @Override
                        public void run() {
                            showConfirmDialog(groups, priceText, freeRideText, selectedCount);
                        }
                    });
                }
            }
        }, arr);
    }

    /**
     * Shows the confirmation sheet built from the groups and texts computed in onSendClicked.
     * groups must not be empty, because the analytics event below and the free-ride currency read
     * its first timeslot.
     */
    private void showConfirmDialog(final ArrayList<SendWeeklyOffersDialog.OfferSlot> groups, final String priceText, final String freeRideText, final int slotCount) {
        // Confirmation dialog for sending the selected offers
        final SendWeeklyOffersDialog dlg = new SendWeeklyOffersDialog(activity, 
                new SendWeeklyOffersDialog.WeeklyOffersData() {
                    @Override
                    public String getPriceText() {
                        return priceText;
                    }
        
                    @Override
                    public String getFreeRideText() {
                        return freeRideText;
                    }
        
                    @Override
                    public String getAvatarUrl() {
                        // Reads the carpool profile from native code on each call and returns null
                        // when there is no profile.
                        CarpoolUserData user = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
                        return user == null ? 
                                null : user.photo_url;
                    }
                    
                    @Override
                    public List<SendWeeklyOffersDialog.OfferSlot> getOfferSlots() {
                        return groups;
                    }
                    
                    @Override
                    public int getOfferCount() {
                        return slotCount;
                    }
        
                }, new SendWeeklyOffersDialog.SendOffersListener() {
        
                    @Override
                    public void onCancelled() {
                        // Reopens a new schedule dialog from the timeslots held by this handler,
                        // not from a fresh request.
                        CarpoolScheduleDialogs.createDialog(carpooler, timeslots, activity);
                    }
        
                    @Override
                    public void onSend(SendWeeklyOffersDialog sendSheet) {
                        // There is one entry per timeslot across all groups, filled in the same
                        // order as groups.
                        String[] ids = new String[slotCount];
                        long[] starts = new long[slotCount];
                        long[] finishs = new long[slotCount];
                        
                        int index = 0;
                        for (SendWeeklyOffersDialog.OfferSlot group : groups) {
                            final CarpoolScheduleDialogs.SendOfferGroup actualGroup = 
                                    (CarpoolScheduleDialogs.SendOfferGroup) group;
                            
                            // Each timeslot keeps its offset from the group's first timeslot, and
                            // that offset is added to the edited range, so the spacing between
                            // days is kept. Example: if the first slot starts at T and another at
                            // T + 172,800,000 ms, an edited start S gives that slot S +
                            // 172,800,000 and a finish of its offset plus timeRange.end.
                            final long minStart = 
                                    CarpoolScheduleDialogs.getSlotStartMillis(actualGroup.timeslots.get(0));
                            
                            for (MyCarpoolerTimeslotInfo timeslot : actualGroup.timeslots) {
                                ids[index] = timeslot.offer.getId();
                                starts[index] =
                                        (CarpoolScheduleDialogs.getSlotStartMillis(timeslot) - minStart) + 
                                        actualGroup.timeRange.start;
                                finishs[index] =
                                        (CarpoolScheduleDialogs.getSlotStartMillis(timeslot) - minStart) + 
                                        actualGroup.timeRange.end;
                                index++;
                            }
                        }
                        
                        // A currency is passed only when the free ride is selected, and it comes
                        // from the first group's first timeslot; otherwise the value is null.
                        final String currency =
                                sendSheet.isFreeRideSelected() ?
                                        CarpoolScheduleDialogs.SendOfferGroup.class.cast(groups.get(0)).
                                            timeslots.get(0).offer.getCurrencyCode() : null;
                        
                        // Stored in the shared field and set on the shared handlerRegistry before
                        // the send result is registered and the request goes out, so the result
                        // reaches this callback.
                        CarpoolScheduleDialogs.messageHandler = new UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT) {
                                    // Unregisters on the first result, so the handler handles
                                    // exactly one send result.
                                    carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, CarpoolScheduleDialogs.handlerRegistry);
                                
                                    // On rc 0 it picks one of two display strings depending on
                                    // whether slotCount is above 1, then refreshes the main layout
                                    // 200 ms later if a main activity exists. Any other rc hides
                                    // the progress through hideAndRun.
                                    if (msg.getData().getInt("rc", -1) == 0) {
                                        CarpoolScheduleDialogs.progressTracker.hideWithResult(
                                                DisplayStrings.displayStringF(slotCount > 1 ? 
                                                    4896 :
                                                    4895, 
                                                    slotCount), 
                                                "bigblue_v_icon");
                                        
                                        final MainActivity activity = AppService.getMainActivity();
                                        if (activity != null) {
                                            activity.postDelayed(new Runnable() {
                                                public void run() {
                                                    activity.getLayoutManager().refresh();
                                                }
                                            } , 200L);
                                        }
                                    } else {
                                        CarpoolScheduleDialogs.progressTracker.hideAndRun();
                                    }
                                }
                            }
                        };
                        
                        CarpoolScheduleDialogs.handlerRegistry.setMessageCallback(CarpoolScheduleDialogs.messageHandler);
                        carpoolManager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, CarpoolScheduleDialogs.handlerRegistry);
                        carpoolManager.sendOfferRequestsMultipleTimeslots(ids, starts, finishs, currency, 0, sendSheet.getMessage());
                        // On timeout it unregisters the send result handler, so a late result is
                        // ignored.
                        CarpoolScheduleDialogs.progressTracker.setListener(new ProgressController.TimeoutListener() {
                            @Override
                            public void onTimeout() {
                                carpoolManager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, CarpoolScheduleDialogs.handlerRegistry);
                            }
                        });
                        CarpoolScheduleDialogs.progressTracker.show();
                    }
        
                });
        // Logs that the confirmation was shown, with the ranking id of the first group's first
        // offer, just before the dialog is displayed.
        UiAnalytics.EventBuilder.
            of(UiAnalytics.EventName.RW_CONFIRM_SEND_OFFER_SHOWN).
            put(UiAnalytics.EventParam.RANKING_ID, 
                    CarpoolScheduleDialogs.SendOfferGroup.class.cast(groups.get(0)).
                        timeslots.get(0).offer.getRankingId()).
            send();
        dlg.show();
    }

    /**
     * Does nothing; handler cleanup happens in the dismiss listener set in loadTimeslots.
     */
    @Override
    public void onDismissed() {
    }

    @Override
    public void onRideViewed(int day, int direction) {
        // day is 0-based and weekday is 1-based. direction 1 means HOME_WORK and any other value
        // means WORK_HOME. A details screen is started for each matching timeslot.
        final int weekday = day + 1;
        final String type = direction == 1 ? "HOME_WORK" : "WORK_HOME";
        for (MyCarpoolerTimeslotInfo timeslot : timeslots) {
            if (timeslot.weekday == weekday && timeslot.type.equals(type)) {
                final Intent intent = new Intent(activity, CarpoolDetailsActivity.class);
                intent.putExtra(CarpoolDetailsActivity.timeslotIdKey, timeslot.timeslot.getId());
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onOfferViewed(int day, int direction) {
        final int weekday = day + 1;
        final String type = direction == 1 ? "HOME_WORK" : "WORK_HOME";
        // For each matching timeslot, the cached timeslots are fetched and OfferActivity is opened
        // with the offer and the cached TimeSlotModel whose id matches. A null result opens
        // nothing.
        for (final MyCarpoolerTimeslotInfo timeslot : timeslots) {
            if (timeslot.weekday == weekday && timeslot.type.equals(type)) {
                carpoolManager.getCachedTimeslots(new NativeManager.Callback<TimeSlotModel[]>() {
                    @Override
                    public void onResult(TimeSlotModel[] result) {
                        if (result != null) {
                            for (int i = 0; i < result.length; i++) {
                                if (result[i].getId().equals(timeslot.timeslot.getId())) {
                                    final Intent intent = new Intent(activity, OfferActivity.class);
                                    intent.putExtra("model", timeslot.offer);
                                    intent.putExtra("timeSlot", result[i]);
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onImageClicked() {
        // Opens the rider profile for the carpooler's wazer object.
        final Intent intent = new Intent(activity, CarpoolRiderProfileActivity.class);
        intent.putExtra("CarpoolUserData", carpooler.wazer);
        activity.startActivity(intent);
    }

    @Override
    public void onChatClicked() {
        // Opens messaging with the carpooler's wazer object under the "rider" extra.
        final Intent intent = new Intent(activity, CarpoolMessagingActivity.class);
        intent.putExtra("rider", carpooler.wazer);
        activity.startActivity(intent);
    }

}
