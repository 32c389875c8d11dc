/*
 * Carries a carpooler's numeric user id and an attached CarpoolUserData object across Android
 * Parcel boundaries, writing and reading the two fields in one fixed order.
 */
package com.jallador.carpool;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallador.sharedui.models.CarpoolUserData;

public class MyCarpooler implements Parcelable {

    public long user_id;

    public CarpoolUserData wazer;

    public MyCarpooler() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, the long first and then the
     * nested parcelable; changing either side alone breaks unparceling.
     */
    protected MyCarpooler(Parcel in) {
        user_id = in.readLong();
        wazer = in.readParcelable(CarpoolUserData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(user_id);
        dest.writeParcelable(this.wazer, flags);
    }

    public static final Creator<MyCarpooler> CREATOR = new Creator<MyCarpooler>() {
        @Override
        public MyCarpooler createFromParcel(Parcel source) {
            return new MyCarpooler(source);
        }

        @Override
        public MyCarpooler[] newArray(int size) {
            return new MyCarpooler[size];
        }
    };
}
