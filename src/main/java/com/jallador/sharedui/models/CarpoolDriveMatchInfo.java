/*
 * A Parcelable model of a drive match: its via points, a price breakdown, a pickup time and three
 * leg durations. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and any change must be made to both. getPickup and getDropoff scan the via points for
 * rider ids.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

/** How a ride matches the drive, as the servers send it: its via points, times and price. */
public class CarpoolDriveMatchInfo implements Parcelable {
    /**
     * May be null; getPickup and getDropoff treat null as no points.
     */
    public DriveMatchLocationInfo[] via_points;
    public CarpoolPriceBreakdown price_breakdown;
    public long pickup_time_seconds;
    public long origin_to_pickup_duration_seconds;
    public long pickup_to_dropoff_duration_seconds;
    public long dropoff_to_destination_duration_seconds;

    public CarpoolDriveMatchInfo() {
    }

    /**
     * The read order must match writeToParcel: via points, price breakdown, then the four longs.
     */
    protected CarpoolDriveMatchInfo(Parcel in) {
        via_points = in.createTypedArray(DriveMatchLocationInfo.CREATOR);
        // The CarpoolPriceBreakdown class loader lets the nested Parcelable be rebuilt.
        price_breakdown = in.readParcelable(CarpoolPriceBreakdown.class.getClassLoader());
        pickup_time_seconds = in.readLong();
        origin_to_pickup_duration_seconds = in.readLong();
        pickup_to_dropoff_duration_seconds = in.readLong();
        dropoff_to_destination_duration_seconds = in.readLong();
    }

    public long getPickup_time_seconds() {
        return pickup_time_seconds;
    }

    public long getOrigin_to_pickup_duration_seconds() {
        return origin_to_pickup_duration_seconds;
    }

    public long getPickup_to_dropoff_duration_seconds() {
        return pickup_to_dropoff_duration_seconds;
    }

    public long getDropoff_to_destination_duration_seconds() {
        return dropoff_to_destination_duration_seconds;
    }

    /** The first via point where a rider is picked up; null when there is none. */
    public CarpoolLocation getPickup() {
        // Returns at the first match: for points A (pickup), B (pickup) and C (dropoff), it
        // returns A's location. Null or empty id arrays are skipped.
        for (DriveMatchLocationInfo point : via_points == null ? new DriveMatchLocationInfo[0] : via_points) {
            if (point.pickup_rider_ids != null && point.pickup_rider_ids.length > 0) {
                return point.location;
            }
        }
        return null;
    }

    /** The last via point where a rider is dropped off; null when there is none. */
    public CarpoolLocation getDropoff() {
        CarpoolLocation dropoff = null;
        // Keeps overwriting so the last match wins: for points A (pickup), C (dropoff) and D
        // (dropoff), it returns D's location.
        for (DriveMatchLocationInfo point : via_points == null ? new DriveMatchLocationInfo[0] : via_points) {
            if (point.dropoff_rider_ids != null && point.dropoff_rider_ids.length > 0) {
                dropoff = point.location;
            }
        }
        return dropoff;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as a marker, so createTypedArray reads it back as null.
        dest.writeTypedArray(via_points, flags);
        dest.writeParcelable(price_breakdown, flags);
        dest.writeLong(pickup_time_seconds);
        dest.writeLong(origin_to_pickup_duration_seconds);
        dest.writeLong(pickup_to_dropoff_duration_seconds);
        dest.writeLong(dropoff_to_destination_duration_seconds);
    }

    public static final Creator<CarpoolDriveMatchInfo> CREATOR = new Creator<CarpoolDriveMatchInfo>() {
        @Override
        public CarpoolDriveMatchInfo createFromParcel(Parcel in) {
            return new CarpoolDriveMatchInfo(in);
        }

        @Override
        public CarpoolDriveMatchInfo[] newArray(int size) {
            return new CarpoolDriveMatchInfo[size];
        }
    };
}
