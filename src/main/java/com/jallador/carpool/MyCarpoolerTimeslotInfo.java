/*
 * Bundles one timeslot's scheduling state (the TimeSlotModel, a weekday number, a type string, an
 * OfferModel, an integer status and a disabled reason) so it can pass between Android components
 * as a Parcel. The protected Parcel constructor and writeToParcel must keep the same six-field
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.jallador.carpool;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallador.carpool.models.OfferModel;
import com.jallador.carpool.models.TimeSlotModel;

public class MyCarpoolerTimeslotInfo implements Parcelable {

    public TimeSlotModel timeslot;

    public int weekday;

    public String type;

    public OfferModel offer;

    public int status;

    public String disabledReason;

    public MyCarpoolerTimeslotInfo() {

    }

    /**
     * Each read mirrors writeToParcel one for one; nested parcelables are read with their own
     * class's loader so the framework can resolve them.
     */
    protected MyCarpoolerTimeslotInfo(Parcel in) {
        timeslot = in.readParcelable(TimeSlotModel.class.getClassLoader());
        weekday = in.readInt();
        type = in.readString();
        offer = in.readParcelable(OfferModel.class.getClassLoader());
        status = in.readInt();
        disabledReason = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.timeslot, flags);
        dest.writeInt(this.weekday);
        dest.writeString(this.type);
        dest.writeParcelable(this.offer, flags);
        dest.writeInt(this.status);
        dest.writeString(this.disabledReason);
    }

    public static final Creator<MyCarpoolerTimeslotInfo> CREATOR = new Creator<MyCarpoolerTimeslotInfo>() {
        @Override
        public MyCarpoolerTimeslotInfo createFromParcel(Parcel source) {
            return new MyCarpoolerTimeslotInfo(source);
        }

        @Override
        public MyCarpoolerTimeslotInfo[] newArray(int size) {
            return new MyCarpoolerTimeslotInfo[size];
        }
    };


    @Override
    public String toString() {
        // Gives a short debugging form joining weekday, type and status, so weekday 2, type "t"
        // and status 1 print as "2 t - 1".
        return weekday + " " + type + " - " + status;
    }

}
