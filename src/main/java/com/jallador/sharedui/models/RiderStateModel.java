/*
 * Holds one rider's state within a carpool: user data, an integer state code, arrival and no-show
 * flags, integer coordinates, a cancel reason, a proxy number, a carpool id and a review flag. It
 * is Parcelable: writeToParcel and the Parcel constructor handle the fields in the same fixed
 * order, with each boolean stored as one byte. The predicate methods derive ride status from the
 * state code alone. setState is the only setter, and wasReviewed is public.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class RiderStateModel implements Parcelable {
    public static final int STATE_RIDE_STATE_UNKNOWN = 0;
    public static final int STATE_RIDE_SCHEDULED = 1;
    public static final int STATE_RIDER_STARTED = 2;
    public static final int STATE_DRIVER_STARTED = 3;
    public static final int STATE_DRIVER_ARRIVED = 4;
    /**
     * No constant is defined for 5. Any code not listed here counts as neither picked up nor
     * cancelled in the predicates below.
     */
    public static final int STATE_PICKED_UP = 6;
    public static final int STATE_DROPPED_OFF = 7;
    public static final int STATE_DRIVER_CANCELLED = 8;
    public static final int STATE_RIDER_CANCELLED = 9;
    private CarpoolUserData wazer;
    private int state;
    boolean arrived;
    boolean driverArrived;
    int locationLon;
    int locationLat;
    String cancelReason;
    boolean riderNoShow;
    boolean driverNoShow;
    String proxyNumber;
    String carpoolId;
    public boolean wasReviewed;

    /**
     * Leaves state at 0 (STATE_RIDE_STATE_UNKNOWN), the object and string fields null, and every
     * flag false.
     */
    public RiderStateModel() {

    }

    /**
     * The read order must mirror writeToParcel field for field. A field added to one method at a
     * different position would shift every later value.
     */
    protected RiderStateModel(Parcel in) {
        wazer = in.readParcelable(CarpoolUserData.class.getClassLoader());
        state = in.readInt();
        arrived = in.readByte() != 0;
        driverArrived = in.readByte() != 0;
        locationLon = in.readInt();
        locationLat = in.readInt();
        cancelReason = in.readString();
        riderNoShow = in.readByte() != 0;
        driverNoShow = in.readByte() != 0;
        proxyNumber = in.readString();
        carpoolId = in.readString();
        wasReviewed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wazer, flags);
        dest.writeInt(state);
        // Booleans are written as 1 or 0, and the constructor treats any nonzero byte as true.
        dest.writeByte((byte) (arrived ? 1 : 0));
        dest.writeByte((byte) (driverArrived ? 1 : 0));
        dest.writeInt(locationLon);
        dest.writeInt(locationLat);
        dest.writeString(cancelReason);
        dest.writeByte((byte) (riderNoShow ? 1 : 0));
        dest.writeByte((byte) (driverNoShow ? 1 : 0));
        dest.writeString(proxyNumber);
        dest.writeString(carpoolId);
        dest.writeByte((byte) (wasReviewed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel and newArray delegate to parseRider and newRiderArray respectively.
     */
    public static final Parcelable.Creator<RiderStateModel> CREATOR = new Parcelable.Creator<RiderStateModel>() {
        public RiderStateModel parseRider(Parcel in) {
            return new RiderStateModel(in);
        }

        @Override
        public RiderStateModel createFromParcel(Parcel source) {
            return parseRider(source);
        }

        public RiderStateModel[] newRiderArray(int size) {
            return new RiderStateModel[size];
        }

        @Override
        public RiderStateModel[] newArray(int size) {
            return newRiderArray(size);
        }
    };

    public CarpoolUserData getWazer() {
        return wazer;
    }

    public int getState() {
        return state;
    }

    public boolean isArrived() {
        return arrived;
    }

    public boolean didDriverArrive() {
        return driverArrived;
    }

    public int getLocationLon() {
        return locationLon;
    }

    public int getLocationLat() {
        return locationLat;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public boolean isRiderNoShow() {
        return riderNoShow;
    }

    public boolean isDriverNoShow() {
        return driverNoShow;
    }

    public boolean isActiveRider() {
        // Only the two cancelled states make a rider inactive. Unknown (0) and dropped off (7)
        // still count as active.
        return state != STATE_RIDER_CANCELLED && state != STATE_DRIVER_CANCELLED;
    }

    /**
     * Any int is accepted without checking against the constants.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getProxyNumber() {
        return proxyNumber;
    }

    public boolean hasProxyNumber() {
        // A null and an empty string both count as having no proxy number.
        return proxyNumber != null && !proxyNumber.isEmpty();
    }

    public String getCarpoolId() {
        return carpoolId;
    }

    public boolean wasPickedUp() {
        // Picked up stays true after drop-off: state 7 returns true here and in wasDroppedOff.
        return state == STATE_PICKED_UP || state == STATE_DROPPED_OFF;
    }

    public boolean wasDroppedOff() {
        return state == STATE_DROPPED_OFF;
    }
}
