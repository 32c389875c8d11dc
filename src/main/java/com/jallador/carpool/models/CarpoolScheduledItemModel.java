/*
 * Adapts a carpool and its time slot to the schedule list's confirmed-item interface, so the list
 * can read status, title, times, places, rider images, open seats and offer counts from one
 * object. State, title, start and pickup times, images, seats, rating and slot id come from the
 * carpool, while origin, destination and offer counts come from the time slot. Most methods that
 * read the carpool first check it for null and fall back to 0, an empty string, an empty list or
 * false, logging an error in some of them.
 */
package com.jallador.carpool.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallador.carpool.CarpoolUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.models.CarpoolLocation;
import com.jallador.sharedui.models.RiderStateModel;
import com.jallador.sharedui.offers.ScheduleAdapter;
import com.jallador.strings.DisplayStrings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class CarpoolScheduledItemModel implements Parcelable, ScheduleAdapter.ConfirmedCarpoolItem {
    private CarpoolModel carpool;
    private TimeSlotModel timeSlot;

    public CarpoolScheduledItemModel() {
    }

    public CarpoolScheduledItemModel(TimeSlotModel timeSlotModel, DateFormat dateFormat, CarpoolModel carpool) {
        this.timeSlot = timeSlotModel;
        this.carpool = carpool;
    }

    /**
     * Rebuilds the item in the order writeToParcel wrote it: a single time slot read with that
     * class's own loader.
     */
    protected CarpoolScheduledItemModel(Parcel in) {
        timeSlot = in.readParcelable(TimeSlotModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads back exactly this one value.
        dest.writeParcelable(timeSlot, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild items and arrays of them from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<CarpoolScheduledItemModel> CREATOR = new Parcelable.Creator<CarpoolScheduledItemModel>() {
        @Override
        public CarpoolScheduledItemModel createFromParcel(Parcel source) {
            return new CarpoolScheduledItemModel(source);
        }

        @Override
        public CarpoolScheduledItemModel[] newArray(int size) {
            return new CarpoolScheduledItemModel[size];
        }
    };

    // Maps the carpool state to the item's status code.
    @Override
    public int getStatus() {
        // With no carpool the status is 0, the same value returned for any state not listed in the
        // switch.
        if (carpool == null) {
            return 0;
        }

        switch (carpool.getState()) {
            case CarpoolModel.STATE_DRIVE_SCHEDULED:
                return 1;
            case CarpoolModel.STATE_IN_PROGRESS:
                return 2;
            case CarpoolModel.STATE_COMPLETED:
                return 5;
        }
        return 0;
    }

    @Override
    public String getTitle() {
        if (carpool == null) {
            return "";
        }

        // A completed carpool keeps its completed title even when riders have arrived.
        if (carpool.getState() == CarpoolModel.STATE_COMPLETED) {
            return DisplayStrings.displayString(4940);
        }

        // The first active rider that is marked arrived and has a named profile decides the title;
        // with two arrived riders, only the earlier one in the list is named.
        for (RiderStateModel model : carpool.getActivePax()) {
            if (model.isArrived() && model.getWazer() != null && model.getWazer().getName() != null) {
                return DisplayStrings.displayStringF(4942, model.getWazer().getName());
            }
        }

        // Reached only when no arrived rider has a name; any other state yields an empty title.
        if (carpool.getState() == CarpoolModel.STATE_DRIVE_SCHEDULED) {
            return DisplayStrings.displayString(4943);
        } else if (carpool.getState() == CarpoolModel.STATE_IN_PROGRESS) {
            return DisplayStrings.displayString(4941);
        }

        return "";
    }

    @Override
    public String getStatusText() {
        return null;
    }

    @Override
    public long getStartTimeMs() {
        if (carpool == null) {
            Localizer.getInstance().logError( "CarpoolWeeklyScheduledItemModel: no carpools in confirmed timeslot!");
            return 0;
        }

        return carpool.getTimeMs();
    }

    @Override
    public long getPickupTimeMs() {
        if (carpool == null) {
            Localizer.getInstance().logError( "CarpoolWeeklyScheduledItemModel: no carpools in confirmed timeslot!");
            return 0;
        }

        // Pickup time is the match's pickup time minus the drive from origin to pickup, both in
        // seconds; for example 36000 minus 600 gives 35400 seconds, returned as 35400000 ms.
        long pickupTimeSec = carpool.getDrive_match_info().getPickup_time_seconds() - carpool.getDrive_match_info().getOrigin_to_pickup_duration_seconds();
        return pickupTimeSec * 1000;
    }

    /**
     * Origin and destination come from the time slot's itinerary, not the carpool, so they do not
     * depend on a carpool being attached.
     */
    @Override
    public CarpoolLocation getOrigin() {
        return timeSlot.getItinerary().getFrom();
    }

    @Override
    public CarpoolLocation getDestination() {
        return timeSlot.getItinerary().getTo();
    }

    @Override
    public List<String> getOffersImageUrls() {
        List<String> imgUrls = new ArrayList<>();
        if (carpool == null) {
            return imgUrls;
        }

        // Riders with no profile are skipped, so the list can be shorter than the rider count; a
        // profile whose image is null still adds a null entry.
        for (int i = 0; i < this.carpool.getActivePax().size(); i++) {
            if (this.carpool.getActivePax().get(i).getWazer() != null) {
                imgUrls.add(this.carpool.getActivePax().get(i).getWazer().getImage());
            }
        }
        return imgUrls;
    }

    @Override
    public boolean isEnded() {
        return false;
    }


    @Override
    public String getRidersFooter() {
        return null;
    }

    @Override
    public int getOpenSeats() {
        // Seats are the carpool's maximum minus its active riders, so 4 seats and 1 rider give 3;
        // with no carpool profile or no carpool it reports 0.
        if (CarpoolUtils.getCarpoolProfile() == null || carpool == null) {
            return 0;
        }
        return carpool.max_seats - carpool.getActivePax().size();
    }

    // Indication codes: 3 for incoming offers, 2 for outgoing offers, 0 for none.
    @Override
    public ScheduleAdapter.Indication getIndication() {
        // Incoming offers take precedence: 2 incoming and 5 outgoing give Indication(3, 2), and
        // the outgoing count is shown only when there are no incoming offers.
        int numIncomingRequests = timeSlot.getIncomingOffersCount();

        if (numIncomingRequests > 0) {
            return new ScheduleAdapter.Indication(3, numIncomingRequests);
        }

        int numPendingRequests = timeSlot.getOutgoingOffersCount();
        if (numPendingRequests > 0) {
            return new ScheduleAdapter.Indication(2, numPendingRequests);
        }
        return new ScheduleAdapter.Indication(0, 0);
    }

    @Override
    public boolean isRated() {
        if (carpool == null) {
            Localizer.getInstance().logError( "CarpoolWeeklyScheduledItemModel: no carpools in confirmed timeslot!");
            return false;
        }

        return carpool.wasReviewed();
    }

    public String getTimeslotId() {
        // Read from the carpool, not the time slot, so the id is empty when no carpool is
        // attached.
        if (carpool != null){
            return carpool.getTimeslotId();
        }

        return "";
    }
}
