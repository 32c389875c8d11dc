package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A carpool user as the servers send it: id, names and photo. */
public class CarpoolUserData implements Parcelable {
    public long id;
    public String name;
    public String given_name;
    public String photo_url;

    public CarpoolUserData() {
    }

    protected CarpoolUserData(Parcel in) {
        id = in.readLong();
        name = in.readString();
        given_name = in.readString();
        photo_url = in.readString();
    }

    public long getId() {
        return id;
    }

    /** The full name; the given name when no full name is known. */
    public String getName() {
        return name != null && !name.isEmpty() ? name : given_name;
    }

    public String getGivenName() {
        return given_name;
    }

    public String getFirstName() {
        return given_name != null && !given_name.isEmpty() ? given_name : name;
    }

    public String getImage() {
        return photo_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(given_name);
        dest.writeString(photo_url);
    }

    public static final Creator<CarpoolUserData> CREATOR = new Creator<CarpoolUserData>() {
        @Override
        public CarpoolUserData createFromParcel(Parcel in) {
            return new CarpoolUserData(in);
        }

        @Override
        public CarpoolUserData[] newArray(int size) {
            return new CarpoolUserData[size];
        }
    };
}
