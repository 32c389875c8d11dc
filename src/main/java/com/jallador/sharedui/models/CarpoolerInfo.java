/*
 * Adapts one RiderStateModel plus a string tag to the CarpoolerView.CarpoolerInfo interface,
 * deriving the displayed name, image, id, type code, pickup status and call permission from the
 * rider's state and user data. It is Parcelable: the rider is written first and the tag second,
 * and the Parcel constructor reads them back in that order. Every interface getter dereferences
 * rider, so it must be non-null.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallador.sharedui.views.CarpoolerView;

public class CarpoolerInfo implements Parcelable, CarpoolerView.CarpoolerInfo {
    public final RiderStateModel rider;
    public final String tag;

    public CarpoolerInfo(RiderStateModel rider, String tag) {
        this.rider = rider;
        this.tag = tag;
    }

    /**
     * The read order must match writeToParcel exactly: rider, then tag.
     */
    protected CarpoolerInfo(Parcel in) {
        rider = in.readParcelable(RiderStateModel.class.getClassLoader());
        tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rider, flags);
        dest.writeString(tag);
    }

    @Override
    public String getCarpoolerName() {
        // Without user data the name falls back to an empty string, while the image URL below
        // falls back to null.
        return rider.getWazer() != null ? rider.getWazer().getFirstName() : "";
    }

    @Override
    public String getCarpoolerImageUrl() {
        return rider.getWazer() != null ? rider.getWazer().getImage() : null;
    }

    // -6 for cancelled rides, -2 for scheduled or ongoing ones, -4 otherwise
    @Override
    public int getCarpoolerType() {
        // Worked example: state 7 (dropped off) matches neither group and yields -4, as does the
        // unknown state 0.
        return (rider.getState() == RiderStateModel.STATE_RIDER_CANCELLED || rider.getState() == RiderStateModel.STATE_DRIVER_CANCELLED) ?
                -6 : ((rider.getState() == RiderStateModel.STATE_DRIVER_ARRIVED || rider.getState() == RiderStateModel.STATE_DRIVER_STARTED || rider.getState() == RiderStateModel.STATE_PICKED_UP || rider.getState() == RiderStateModel.STATE_RIDE_SCHEDULED || rider.getState() == RiderStateModel.STATE_RIDER_STARTED) ? -2
                : -4);
    }

    @Override
    public boolean shouldDrawAttention() {
        return false;
    }

    @Override
    public boolean isMe() {
        return false;
    }

    @Override
    public long getUserId() {
        CarpoolUserData wazer = rider.getWazer();
        // An id of 0 means the rider has no user data attached.
        return wazer != null ? wazer.id : 0;
    }

    @Override
    public boolean wasPickedUp() {
        // True for picked-up and dropped-off states, the same test as RiderStateModel.wasPickedUp.
        return rider.getState() == RiderStateModel.STATE_PICKED_UP || rider.getState() == RiderStateModel.STATE_DROPPED_OFF;
    }

    @Override
    public boolean isOkToCall() {
        String proxyNumber = rider.getProxyNumber();
        // Both a null and an empty proxy number make calling unavailable.
        return proxyNumber != null && !proxyNumber.isEmpty();
    }

    /**
     * Both overridden methods delegate to helpers: createFromParcel uses the Parcel constructor,
     * and newArray allocates a typed array.
     */
    public static final Parcelable.Creator<CarpoolerInfo> CREATOR = new Parcelable.Creator<CarpoolerInfo>() {
        public CarpoolerInfo parseCarpooler(Parcel in) {
            return new CarpoolerInfo(in);
        }

        @Override
        public CarpoolerInfo createFromParcel(Parcel source) {
            return parseCarpooler(source);
        }

        public CarpoolerInfo[] newCarpoolerArray(int size) {
            return new CarpoolerInfo[size];
        }

        @Override
        public CarpoolerInfo[] newArray(int size) {
            return newCarpoolerArray(size);
        }
    };
}
