/*
 * Carries one nearby gas station as three strings that can move between Android components either
 * as a Parcel or by Java serialization. The Parcel form writes the fields in a fixed order, and
 * CREATOR reads them back in that same order.
 */
package com.jallador.navigate;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A gas station near the user, as the engine finds it: its name, address and skin icon name. */
public class NearbyStation implements Parcelable, Serializable {
    public String result;
    public String address;
    public String icon;

    public NearbyStation(String result, String address, String icon) {
        this.result = result;
        this.address = address;
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order result, address, icon must match the three reads in createFromParcel, which
        // pass them by position to the constructor.
        out.writeString(result);
        out.writeString(address);
        out.writeString(icon);
    }

    public static final Creator<NearbyStation> CREATOR = new Creator<NearbyStation>() {
        @Override
        public NearbyStation createFromParcel(Parcel in) {
            return new NearbyStation(in.readString(), in.readString(), in.readString());
        }

        @Override
        public NearbyStation[] newArray(int size) {
            return new NearbyStation[size];
        }
    };
}
