/*
 * Holds one group of carpool offers with its id, title, type code and recommended flag, and
 * carries it across a Parcel with the offers as a typed array.
 */
package com.jallador.carpool.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OfferGroupModel implements Parcelable {
    /**
     * Values for type; TimeSlotModel treats GROUP_TYPE_ACTIVE groups specially when building
     * outgoing offers and deciding whether a timeslot may be disabled.
     */
    public static final int GROUP_TYPE_UNKNWON = 0;
    public static final int GROUP_TYPE_ACTIVE = 1;
    public static final int GROUP_TYPE_PASSIVE = 2;

    private String id;
    private String title;
    private OfferModel[] offers;
    private int type;
    private boolean isRecommended;

    /**
     * Leaves every field at its default: null id, title and offers, type 0 (GROUP_TYPE_UNKNWON)
     * and not recommended.
     */
    public OfferGroupModel() {

    }

    /**
     * Read order must mirror writeToParcel field for field; the boolean travels as an int where 1
     * means true and any other value false.
     */
    protected OfferGroupModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readInt();
        isRecommended = in.readInt() == 1;
        offers = in.createTypedArray(OfferModel.CREATOR);
    }

    public static final Creator<OfferGroupModel> CREATOR = new Creator<OfferGroupModel>() {
        @Override
        public OfferGroupModel createFromParcel(Parcel in) {
            return new OfferGroupModel(in);
        }

        @Override
        public OfferGroupModel[] newArray(int size) {
            return new OfferGroupModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeInt(isRecommended ? 1 : 0);
        dest.writeTypedArray(offers, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public OfferModel[] getOffers() {
        return offers;
    }

    public int getType() {
        return type;
    }

    public boolean isRecommended() {
        return isRecommended;
    }
}
