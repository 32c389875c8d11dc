/*
 * Holds a review of a completed carpool (a wazer id, an endorsement type and a star rating) and
 * lets Android carry it between components as a Parcel, which CREATOR rebuilds through the Parcel
 * constructor.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CompletedCarpoolReview implements Parcelable {
    public long wazerId;
    public int endorsementType;
    public int starRating;

    public CompletedCarpoolReview() {}

    /**
     * Reads the long first, then the two ints, in the same order writeToParcel writes them;
     * swapping the two int reads would silently exchange endorsementType and starRating.
     */
    protected CompletedCarpoolReview(Parcel in) {
        wazerId = in.readLong();
        endorsementType = in.readInt();
        starRating = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(wazerId);
        dest.writeInt(endorsementType);
        dest.writeInt(starRating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompletedCarpoolReview> CREATOR = new Creator<CompletedCarpoolReview>() {
        @Override
        public CompletedCarpoolReview createFromParcel(Parcel in) {
            return new CompletedCarpoolReview(in);
        }

        @Override
        public CompletedCarpoolReview[] newArray(int size) {
            return new CompletedCarpoolReview[size];
        }
    };
}
