/*
 * Presents a past carpool timeslot as a ScheduleAdapter confirmed item for the schedule list.
 * Status, title, start and pickup times, open seats and rider images are read from the first
 * carpool in the wrapped TimeSlotModel's carpools array, while origin and destination come from
 * the timeslot itself. When that array is null or empty, these methods log an error and fall back
 * to 0, an empty string, an empty list or, for isRated, true. Only the timeslot travels through a
 * Parcel.
 */
package com.jallador.carpool.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallador.Logger;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.offers.ScheduleAdapter;
import com.jallador.strings.DisplayStrings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class CarpoolHistoryItemModel implements Parcelable, ScheduleAdapter.ConfirmedCarpoolItem {

    /**
     * Package-private, so code in this package can read it directly; every interface method except
     * getStatusText dereferences it without a check, so it must be non-null.
     */
    TimeSlotModel timeSlot;
    private DateFormat dateFormat;

    public CarpoolHistoryItemModel(TimeSlotModel ts, DateFormat df){
        dateFormat = df;
        timeSlot = ts;
    }

    /**
     * Reads back only the timeslot, matching writeToParcel, so dateFormat is left null on an item
     * rebuilt from a Parcel.
     */
    protected CarpoolHistoryItemModel(Parcel in) {
        timeSlot = in.readParcelable(TimeSlotModel.class.getClassLoader());
    }

    public static final Creator<CarpoolHistoryItemModel> CREATOR = new Creator<CarpoolHistoryItemModel>() {
        @Override
        public CarpoolHistoryItemModel createFromParcel(Parcel in) {
            return new CarpoolHistoryItemModel(in);
        }

        @Override
        public CarpoolHistoryItemModel[] newArray(int size) {
            return new CarpoolHistoryItemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(timeSlot, flags);
    }

    @Override
    public int getStatus() {
        // Maps only the first carpool's state: drive scheduled and in progress give 2, completed
        // gives 5, and any other state falls through to 0, as does an empty carpool array.
        if (timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
            switch (timeSlot.getCarpools()[0].getState()) {
                case CarpoolModel.STATE_DRIVE_SCHEDULED:
                case CarpoolModel.STATE_IN_PROGRESS:
                    return 2;
                case CarpoolModel.STATE_COMPLETED:
                    return 5;
            }
        } else {
            Logger.error("CarpoolHistoryItemModel: no carpools in history timeslots!");
        }
        return 0;
    }

    @Override
    public String getTitle() {
        // Checks run in a fixed order: a completed carpool wins, then the first active rider who
        // has arrived and has a named user, then the scheduled and in-progress states; any other
        // state yields an empty string.
        if (timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
            if (timeSlot.getCarpools()[0].getState() == CarpoolModel.STATE_COMPLETED) {
                return DisplayStrings.displayString(4940);
            }

            for (RiderStateModel pax : timeSlot.getCarpools()[0].getActivePax()) {
                if (pax.isArrived() && pax.getWazer() != null && pax.getWazer().getName() != null) {
                    return DisplayStrings.displayStringF(4942, pax.getWazer().getName());
                }
            }
            if (timeSlot.getCarpools()[0].getState() == CarpoolModel.STATE_DRIVE_SCHEDULED) {
                return DisplayStrings.displayString(4943);
            }
            if (timeSlot.getCarpools()[0].getState() == CarpoolModel.STATE_IN_PROGRESS) {
                return DisplayStrings.displayString(4941);
            }
        } else {
            Logger.error("CarpoolHistoryItemModel: no carpools in history timeslots!");
        }
        return "";
    }

    @Override
    public long getStartTimeMs() {
        if (timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
            return timeSlot.getCarpools()[0].getTimeMs();
        } else {
            Logger.error("CarpoolHistoryItemModel: no carpools in history timeslots!");
        }

        return 0;
    }

    @Override
    public long getPickupTimeMs() {
        if (timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
            CarpoolModel carpool = timeSlot.getCarpools()[0];
            // Subtracts the origin-to-pickup drive from the pickup time, both in seconds, then
            // converts to milliseconds; e.g. pickup 3600 s and a 600 s drive give (3600 - 600) *
            // 1000 = 3000000 ms. The long literal keeps the multiplication in long arithmetic.
            return (carpool.getDrive_match_info().getPickup_time_seconds() - carpool.getDrive_match_info().getOrigin_to_pickup_duration_seconds()) * 1000L;
        } else {
            Logger.error("CarpoolHistoryItemModel: no carpools in history timeslots!");
        }

        return 0;

    }

    @Override
    public CarpoolLocation getOrigin() {
        return timeSlot.getOrigin();
    }

    @Override
    public CarpoolLocation getDestination() {
        return timeSlot.getDestination();
    }

    @Override
    public List<String> getOffersImageUrls() {
        // Collects the image of each active rider of the first carpool that has a user attached;
        // the image value is added without checking it.
        ArrayList<String> images = new ArrayList<>();
        if (timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
            for (int i = 0; i<timeSlot.getCarpools()[0].getActivePax().size(); i++) {
                if (timeSlot.getCarpools()[0].getActivePax().get(i).getWazer() != null) {
                    images.add(timeSlot.getCarpools()[0].getActivePax().get(i).getWazer().getImage());
                }
            }
        } else {
            Logger.error("CarpoolHistoryItemModel: no carpools in history timeslots!");
        }
        return images;
    }



    @Override
    public String getRidersFooter() {
        return null;
    }

    @Override
    public int getOpenSeats() {
        // Seats are computed only when a carpool profile exists, otherwise 0 is returned without
        // logging. Example: max_seats 4 with one active rider leaves 3.
        if (CarpoolUtils.getCarpoolProfile() != null) {
            if (timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
                return (timeSlot.getCarpools()[0].max_seats - timeSlot.getCarpools()[0].getActivePax().size());
            } else {
                Logger.error("CarpoolHistoryItemModel: no carpools in history timeslots!");
            }
        }
        return 0;
    }

    @Override
    public ScheduleAdapter.Indication getIndication() {
        return new ScheduleAdapter.Indication(0, 0);
    }

    @Override
    public boolean isRated() {
        if (timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
            // Any carpool in the timeslot, not just the first, marks the item rated once reviewed.
            // With no carpools at all the method logs and reports true.
            for (int i=0; i<timeSlot.getCarpools().length; i++) {
                if (timeSlot.getCarpools()[i].wasReviewed()) {
                    return true;
                }
            }

            return false;
        } else {
            Logger.error("CarpoolHistoryItemModel: no carpools in history timeslots!");
        }

        return true;
    }

    @Override
    public boolean isEnded() {
        return true;
    }

    @Override
    public String getStatusText() {
        // Unlike the other getters, this one also tolerates a null timeslot, returning null;
        // otherwise it gives the first carpool's payment text.
        if (timeSlot != null && timeSlot.getCarpools() != null && timeSlot.getCarpools().length != 0) {
            return timeSlot.getCarpools()[0].getPayment();
        } else {
            return null;
        }
    }

    public TimeSlotModel getTimeSlot() {
        return timeSlot;
    }
}
