/*
 * Describes one stop on a matched drive: the riders picked up and dropped off there, the stop's
 * location, an id, the time to reach it and a route string. The object is sent between Android
 * components as a Parcel. The Parcel constructor must read fields in the exact order writeToParcel
 * writes them. The helper methods treat a null rider array the same as an empty one.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DriveMatchLocationInfo implements Parcelable {
    public long[] pickup_rider_ids;

    public long[] dropoff_rider_ids;

    public CarpoolLocation location;

    public String id;

    public long timeToLocation;

    public String routeToLocation;

    public DriveMatchLocationInfo() {}

    protected DriveMatchLocationInfo(Parcel in) {
        // A null array written by writeLongArray comes back as null here, not as an empty array,
        // so callers must allow for null.
        pickup_rider_ids = in.createLongArray();
        dropoff_rider_ids = in.createLongArray();
        // The CarpoolLocation class loader lets Android find the nested type while unparcelling; a
        // null location round-trips as null.
        location = in.readParcelable(CarpoolLocation.class.getClassLoader());
        id = in.readString();
        timeToLocation = in.readLong();
        routeToLocation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLongArray(pickup_rider_ids);
        dest.writeLongArray(dropoff_rider_ids);
        dest.writeParcelable(location, flags);
        dest.writeString(id);
        dest.writeLong(timeToLocation);
        dest.writeString(routeToLocation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DriveMatchLocationInfo> CREATOR = new Creator<DriveMatchLocationInfo>() {
        @Override
        public DriveMatchLocationInfo createFromParcel(Parcel in) {
            return new DriveMatchLocationInfo(in);
        }

        @Override
        public DriveMatchLocationInfo[] newArray(int size) {
            return new DriveMatchLocationInfo[size];
        }
    };

    /**
     * A stop can be both a pickup and a drop-off if both arrays hold ids.
     */
    public boolean isPickup() {
        return pickup_rider_ids != null && pickup_rider_ids.length > 0;
    }

    public boolean isDropOff() {
        return dropoff_rider_ids != null && dropoff_rider_ids.length > 0;
    }

    /**
     * Adds the sizes of both arrays and counts a null array as 0; for example, pickup ids {7, 9}
     * with a null drop-off array give 2.
     */
    public int numOfRiders() {
        return (dropoff_rider_ids != null ? dropoff_rider_ids.length : 0) + (pickup_rider_ids != null ? pickup_rider_ids.length : 0);
    }
}
