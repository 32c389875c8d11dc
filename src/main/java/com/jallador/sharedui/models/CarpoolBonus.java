/*
 * Holds one carpool bonus record that can be passed through an Android Parcel: a type code, a
 * status code, an amount in minor units, a currency code and an expiration time. It also offers
 * simple checks on the status and type codes.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CarpoolBonus implements Parcelable {
    int type;
    int status;

    int amount_minor_units;
    String currency_code;
    long expiration_time;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_REFERRAL         = 101;
    public static final int TYPE_ACTIVATION       = 102;
    public static final int TYPE_CASH_GIFT        = 103;

    public static final Creator<CarpoolBonus> CREATOR = new Creator<CarpoolBonus>() {
        @Override
        public CarpoolBonus createFromParcel(Parcel in) {
            return new CarpoolBonus(in);
        }

        @Override
        public CarpoolBonus[] newArray(int size) {
            return new CarpoolBonus[size];
        }
    };

    public CarpoolBonus() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: type, status, amount, expiration, then
     * currency. Expiration comes before currency here even though the fields are declared the
     * other way round. Any change on one side must be mirrored on the other, or later values are
     * read as the wrong kind.
     */
    protected CarpoolBonus(Parcel in) {
        type = in.readInt();
        status = in.readInt();

        amount_minor_units = in.readInt();
        expiration_time = in.readLong();
        currency_code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(status);

        dest.writeInt(amount_minor_units);
        dest.writeLong(expiration_time);
        dest.writeString(currency_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only for raw status codes 1, 3 or 4. For example, status 2, or the 0 of an instance
     * built with the no-argument constructor, gives false.
     */
    public boolean isValid() {
        return (status == 1 || status == 3 || status == 4);
    }
    /**
     * Compares type against the raw code 1 rather than against any of the TYPE_ constants declared
     * above.
     */
    public boolean isFirstTime() {
        return (type == 1);
    }
    public boolean isRefBonus() {
        return (type == 2);
    }
    public int getAmountMinorUnits(){
        return amount_minor_units;
    }

    public String getCurrencyCode(){
        return currency_code;
    }
}
