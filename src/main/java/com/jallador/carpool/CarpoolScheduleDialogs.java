/*
 * Shows one carpooler's weekly ride schedule and supplies the grouping helpers for sending offers.
 * loadTimeslots puts a callback on a shared update handler, requests the timeslot info from
 * CarpoolNativeManager and shows progress. When the timeslot result arrives, the callback creates
 * or refreshes a WeeklyRidesDialog backed by ScheduleDialogData, which turns timeslot statuses
 * into per-day toggle states and counts. While the dialog is open, a successful send, reject,
 * accept or cancel offer result triggers a new timeslot request, and dismissing the dialog
 * unregisters every handler. The static messageHandler, handlerRegistry and progressTracker are
 * also driven by ScheduleActionHandler's send flow, which uses TimeslotGroupKey, groupTimeslot,
 * addGroup and SendOfferGroup to group the selected timeslots.
 */
package com.jallador.carpool;

import android.content.DialogInterface;
import android.os.Message;

import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.ifs.handlers.UpdateHandlerHolder;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.dialogs.SendWeeklyOffersDialog;
import com.jallador.sharedui.dialogs.WeeklyRidesDialog;
import com.jallador.sharedui.views.CircleToggleView;
import com.jallador.utils.ProgressController;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CarpoolScheduleDialogs {
    
    /**
     * Adapts the timeslot array to the dialog's RideData. Each getter recomputes from the array it
     * was given, so toggle states and counts always come from the same timeslots.
     */
    private static class ScheduleDialogData implements WeeklyRidesDialog.RideData {
        private final MyCarpooler carpooler;
        private final MyCarpoolerTimeslotInfo[] timeslots;
        /**
         * Captured once at construction as Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is
         * Saturday, and returned as the dialog's first day.
         */
        private final int today;
        
        public ScheduleDialogData(MyCarpooler carpooler, MyCarpoolerTimeslotInfo[] timeslots) {
            super();
            this.carpooler = carpooler;
            this.timeslots = timeslots;
            this.today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        }

        @Override
        public String getPartnerName() {
            return carpooler.wazer.getName();
        }
        
        @Override
        public String getPhotoUrl() {
            return carpooler.wazer.photo_url;
        }
        
        @Override
        public int getFirstDayOfWeek() {
            return today;
        }
        
        @Override
        public int[] getHomeToWorkSlots() {
            return getStatusesByType("HOME_WORK");
        }
        
        /**
         * Returns 7 entries indexed by weekday - 1. A day with no timeslot of the given type stays
         * STATE_DISABLED. A status outside 1..5 leaves the entry as it was, and when two timeslots
         * of one type share a weekday the later one wins. Example: a HOME_WORK timeslot with
         * weekday 3 and status 4 sets statuses[2] to STATE_CONFIRMED.
         */
        int[] getStatusesByType(String type) {
            int[] statuses = new int[7];
            for (int i = 0; i < 7; i++)
                statuses[i] = CircleToggleView.STATE_DISABLED;
            for (MyCarpoolerTimeslotInfo timeslot : timeslots) {
                if (timeslot.type.equals(type)) {
                    int index = timeslot.weekday - 1;
                    if (timeslot.status == 1)
                        statuses[index] = CircleToggleView.STATE_ON;
                    else if (timeslot.status == 2)
                        statuses[index] = CircleToggleView.STATE_OFFERED;
                    else if (timeslot.status == 3)
                        statuses[index] = CircleToggleView.STATE_PENDING;
                    else if (timeslot.status == 4)
                        statuses[index] = CircleToggleView.STATE_CONFIRMED;
                    else if (timeslot.status == 5)
                        statuses[index] = CircleToggleView.STATE_DISABLED;
                }
            }
            return statuses;
        }
        
        @Override
        public int[] getWorkToHomeSlots() {
            return getStatusesByType("WORK_HOME");
        }
        
        @Override
        public String getSlotDescription(int track, int day) {
            // A track of 1 selects HOME_WORK and any other value selects WORK_HOME. day is 0-based
            // and is compared with weekday - 1. The method returns the first matching timeslot's
            // disabledReason, or null when no timeslot matches.
            final String type = track == 1 ? "HOME_WORK" : "WORK_HOME";
            for (MyCarpoolerTimeslotInfo timeslot : timeslots) {
                if (timeslot.type.equals(type) && day == timeslot.weekday - 1)
                    return timeslot.disabledReason;
            }
            return null;
        }
        
        /**
         * Counts timeslots of both directions that have the given status, and returns 0 for a null
         * array. The getters below use status 3 for incoming, 4 for confirmed, 5 for disabled and
         * 2 for outgoing, the same codes getStatusesByType maps to PENDING, CONFIRMED, DISABLED
         * and OFFERED.
         */
        private int countByStatus(int status) {
            int count = 0;
            if (timeslots != null) {
                for (MyCarpoolerTimeslotInfo timeslot : timeslots)
                    if (timeslot.status == status)
                        count++;
            }
            return count;
        }
        
        @Override
        public int getTotalCount() {
            return timeslots == null ? 0 : timeslots.length;
        }
        
        @Override
        public int getIncomingCount() {
            return countByStatus(3);
        }
        
        @Override
        public int getConfirmedCount() {
            return countByStatus(4);
        }
        
        @Override
        public int getDisabledCount() {
            return countByStatus(5);
        }
        
        @Override
        public int getOutgoingCount() {
            return countByStatus(2);
        }
    }
    
    /**
     * These are shared across calls. loadTimeslots and the send flow each overwrite
     * messageHandler, loadTimeslots rebuilds progressTracker for its activity, and handlerRegistry
     * is created once and reused.
     */
    static UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback messageHandler;
    static UpdateHandlerHolder.CarpoolUpdateHandler handlerRegistry;
    static ProgressController progressTracker;

    /**
     * Only delegates to loadTimeslots, so the dialog appears later, when the timeslot result
     * arrives, not during this call.
     */
    public static void show(MyCarpooler carpooler, BaseActivity activity) {
        loadTimeslots(carpooler, activity);
    }

    /**
     * The order of the steps below matters. The callback is put on handlerRegistry before
     * TIMESLOT_INFO_RES is registered and the request is sent, so the response reaches the
     * callback built for this carpooler and activity.
     */
    public static void loadTimeslots(final MyCarpooler carpooler, final BaseActivity activity) {
        // Built on each call for the activity passed, which the send flow's progress also uses.
        progressTracker = new ProgressController(activity);
       
        final CarpoolNativeManager manager = CarpoolNativeManager.getInstance();
        // Created on first use and kept afterwards. This one instance is registered for every
        // message type here and in the send flow, and whichever callback was set on it last is the
        // one messages reach.
        if (handlerRegistry == null)
            handlerRegistry = new UpdateHandlerHolder.CarpoolUpdateHandler();
        
        messageHandler = new UpdateHandlerHolder.CarpoolUpdateHandler.MessageCallback() {
            // Null until the first timeslot result, and cleared again on dismiss. While it is set,
            // later results update the open dialog instead of opening a second one.
            private WeeklyRidesDialog rideDialog;
            
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CarpoolNativeManager.UH_CARPOOL_TIMESLOT_INFO_RES) {
                    MyCarpoolerTimeslotInfo[] timeslots = 
                            (MyCarpoolerTimeslotInfo[]) 
                                msg.getData().getParcelableArray("MyCarpoolerTimeslotInfo[]");
                    if (timeslots == null) {
                        // No timeslot data received
                        progressTracker.hideAndRun();
                        return;
                    }
                    progressTracker.hide();
                    
                    Logger.log("UH_CARPOOL_TIMESLOT_INFO_RES: " + Arrays.toString(timeslots));
                    
                    // The first result creates and shows the dialog. Later results come from
                    // reloads after offer actions, so they close the native progress popup and
                    // swap in fresh ScheduleDialogData.
                    if (rideDialog == null) {
                        rideDialog = createDialog(carpooler, timeslots, activity);
                    } else {
                        NativeManager.getInstance().CloseProgressPopup();
                        rideDialog.setRideData(new ScheduleDialogData(carpooler, timeslots));
                    }
                    
                    // Reload the timeslots whenever an offer request changes while the dialog is open
                    manager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, handlerRegistry);
                    manager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT, handlerRegistry);
                    manager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT, handlerRegistry);
                    manager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, handlerRegistry);

                    // The listener is set again on every result, replacing the previous one. On
                    // dismiss it unregisters the timeslot handler and all four offer-result
                    // handlers, so later native results no longer reach this callback.
                    rideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            manager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_INFO_RES, handlerRegistry);
                            manager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT, handlerRegistry);
                            manager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT, handlerRegistry);
                            manager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT, handlerRegistry);
                            manager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT, handlerRegistry);
                            
                            rideDialog = null;
                        }
                    });
                }
                
                // An offer result with rc 0 requests the timeslots again for the same carpooler.
                // The response comes back through the TIMESLOT_INFO_RES branch above and refreshes
                // the open dialog. A missing bundle, or a missing rc (read as -1), is ignored.
                if (msg.what == CarpoolNativeManager.UH_CARPOOL_SEND_OFFER_REQUEST_RESULT) {
                    if (msg.getData() != null && msg.getData().getInt("rc", -1) == 0) {
                        manager.getMyCarpoolerTimeslotInfo(carpooler.user_id);
                    }
                }
                if (msg.what == CarpoolNativeManager.UH_CARPOOL_REJECT_INCOMING_OFFER_REQUEST_RESULT) {
                    if (msg.getData() != null && msg.getData().getInt("rc", -1) == 0) {
                        manager.getMyCarpoolerTimeslotInfo(carpooler.user_id);
                    }
                }
                if (msg.what == CarpoolNativeManager.UH_CARPOOL_CANCEL_SENT_OFFER_REQUEST_RESULT) {
                    if (msg.getData() != null && msg.getData().getInt("rc", -1) == 0) {
                        manager.getMyCarpoolerTimeslotInfo(carpooler.user_id);
                    }
                }
                if (msg.what == CarpoolNativeManager.UH_CARPOOL_ACCEPT_INCOMING_OFFER_REQUEST_RESULT) {
                    if (msg.getData() != null && msg.getData().getInt("rc", -1) == 0) {
                        manager.getMyCarpoolerTimeslotInfo(carpooler.user_id);
                    }
                }
            }
        };
        
        // Installs the callback before the handler is registered and the request is sent, so a
        // quick response is not lost.
        handlerRegistry.setMessageCallback(messageHandler);
        manager.setUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_INFO_RES, handlerRegistry);
        manager.getMyCarpoolerTimeslotInfo(carpooler.user_id);
        // On timeout only TIMESLOT_INFO_RES is unregistered, so a late response does not open the
        // dialog after progress has ended.
        progressTracker.setListener(new ProgressController.TimeoutListener() {
            @Override
            public void onTimeout() {
                manager.unsetUpdateHandler(CarpoolNativeManager.UH_CARPOOL_TIMESLOT_INFO_RES, handlerRegistry);
            }
        });
        progressTracker.show();
    }
    
    /**
     * Builds the dialog from ScheduleDialogData and a ScheduleActionHandler that share the same
     * timeslots array, then shows it and returns it. The send confirmation's cancel path also
     * calls it to reopen the schedule.
     */
    public static WeeklyRidesDialog createDialog(
            MyCarpooler carpooler, 
            MyCarpoolerTimeslotInfo[] timeslots,
            BaseActivity activity) {
        WeeklyRidesDialog rideDialog = new WeeklyRidesDialog(activity, new ScheduleDialogData(carpooler, timeslots), null);
        rideDialog.setListener(new ScheduleActionHandler(activity, timeslots, carpooler));
        rideDialog.show();
        return rideDialog;
    }
    
    /**
     * Returns the later of the offer's pickup window start, converted from seconds to
     * milliseconds, and the itinerary start. Example: a pickup start of 1,000 s gives 1,000,000
     * ms; with an itinerary start of 1,200,000 ms the method returns 1,200,000.
     */
    static long getSlotStartMillis(MyCarpoolerTimeslotInfo slot) {
        return Math.max(slot.offer.getPickupWindowStartTimeSec() * 1000L,
                slot.timeslot.getItinerary().getStartTime());
    }
    
    /**
     * Grouping key built from the destination text and the formatted start and end times. Both
     * equality and hashing go through the "destination#start#end" string, so two keys with the
     * same three texts always match.
     */
    static class TimeslotGroupKey {
        final String destination;
        final String startText;
        final String endText;
        
        TimeslotGroupKey(String destination, String startText, String endText) {
            super();
            this.destination = destination;
            this.startText = startText;
            this.endText = endText;
        }
        
        @Override
        public String toString() {
            return String.format("%s#%s#%s", 
                    this.destination, this.startText, this.endText);
        }
        
        @Override
        public int hashCode() {
            // Hash of the string form of all three fields
            return this.toString().hashCode();
        }
        
        @Override
        public boolean equals(Object o) {
            // Compare via the string form of all three fields
            return o instanceof TimeslotGroupKey && this.toString().equals(o.toString());
        }
    }
    
    /**
     * The label is the destination, and the time range comes from the first timeslot only: the
     * overlap of its pickup window and its itinerary window. Example: a pickup at 8:00 for 30
     * minutes with an itinerary from 8:10 to 9:00 gives a range of 8:10 to 8:30. originalStart and
     * originalEnd keep these first values, and days marks weekday - 1 for every timeslot. The list
     * must not be empty.
     */
    static class SendOfferGroup extends SendWeeklyOffersDialog.OfferSlot {
        final ArrayList<MyCarpoolerTimeslotInfo> timeslots;
        SendOfferGroup(String label, ArrayList<MyCarpoolerTimeslotInfo> timeslots) {
            super();
            this.label = label;
            this.timeslots = timeslots;
            
            MyCarpoolerTimeslotInfo firstTimeslot = timeslots.get(0);
            
            long start =
                    firstTimeslot.offer.getPickupWindowStartTimeSec() * 1000L;
            long end = 
                    start + firstTimeslot.offer.getPickupWindowDurationSec() * 1000L;

            long defaultStart = firstTimeslot.timeslot.getItinerary().getStartTime();
            long defaultEnd = firstTimeslot.timeslot.getItinerary().getEndTime();
            
            this.timeRange = new SendWeeklyOffersDialog.TimeRange();
            this.timeRange.start = Math.max(start, defaultStart);
            this.timeRange.end = Math.min(end, defaultEnd);
            this.timeRange.originalStart = this.timeRange.start;
            this.timeRange.originalEnd = this.timeRange.end;
            
            this.days = new boolean[7];
            for (MyCarpoolerTimeslotInfo time : timeslots)
                 this.days[time.weekday - 1] = true;
        }
    }
    
    /**
     * Uses the key's destination as the label and the list collected for that key in
     * groupTimeslot.
     */
    static void addGroup(ArrayList<SendWeeklyOffersDialog.OfferSlot> groups, 
            TimeslotGroupKey key, 
            ArrayList<MyCarpoolerTimeslotInfo> timeslots) {
        groups.add(new SendOfferGroup(key.destination, timeslots));
    }
    
    /**
     * Builds the key from the overlap of the pickup and itinerary windows, formatted with
     * timeFormat. The first time a key is seen, it is added to orderedTimes, so groups keep the
     * order in which they first appear, and later timeslots with an equal key join the same list.
     * Because the key holds formatted text, windows that differ only below the format's precision
     * fall into one group.
     */
    public static void groupTimeslot(DateFormat timeFormat, ArrayList<TimeslotGroupKey> orderedTimes, 
            HashMap<TimeslotGroupKey, ArrayList<MyCarpoolerTimeslotInfo>> groupMap, 
            MyCarpoolerTimeslotInfo timeslot) {
        final String destination = timeslot.timeslot.getItinerary().getTo().getDescription();

        final long pickFrom = timeslot.offer.getPickupWindowStartTimeSec() * 1000L;
        final long pickUntil = pickFrom + timeslot.offer.getPickupWindowDurationSec() * 1000L;
        
        final long intervalFrom =  timeslot.timeslot.getItinerary().getStartTime();
        final long intervalUntil =  timeslot.timeslot.getItinerary().getEndTime();
        
        final TimeslotGroupKey key = new TimeslotGroupKey(destination, 
                timeFormat.format(new Date(Math.max(pickFrom, intervalFrom))), 
                timeFormat.format(new Date(Math.min(pickUntil, intervalUntil))));
        
        if (groupMap.containsKey(key)) {
            groupMap.get(key).add(timeslot);
        }else {
            ArrayList<MyCarpoolerTimeslotInfo> groups = new ArrayList<MyCarpoolerTimeslotInfo>(4);
            groups.add(timeslot);
            groupMap.put(key, groups);
            orderedTimes.add(key);
        }
    }
}
