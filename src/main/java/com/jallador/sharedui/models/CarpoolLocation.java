/*
 * Holds a place that can be passed through a Parcel: address, place name, integer coordinates, a
 * country code and two separate type codes. getDescription picks the label to show. It tries home
 * first, then work, then the place name, then the address. Home and work match either by the type
 * code or by a case-insensitive name, compared both to a literal and to the string from the
 * Localizer singleton.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;

public class CarpoolLocation implements Parcelable {
    public String address;
    public int lat;
    public int lon;
    public String placeName;
    String country_code;
    public int type;
    public int loctionType;

    public static final int LOCATION_TYPE_UNSPECIFIED = 0;
    public static final int LOCATION_TYPE_ORIGIN = 1;
    public static final int LOCATION_TYPE_DESTINATION = 4;

    /**
     * These values overlap the ones above (HOME and ORIGIN are both 1, WORK and PICKUP both 2). A
     * code is therefore only meaningful next to the field it came from. isHome and isWork compare
     * the type field.
     */
    public static final int LOCATION_TYPE_HOME = 1;
    public static final int LOCATION_TYPE_WORK = 2;
    public static final int LOCATION_TYPE_PICKUP = 2;
    public static final int LOCATION_TYPE_DROPOFF = 3;

    public static final Parcelable.Creator<CarpoolLocation> CREATOR = new Parcelable.Creator<CarpoolLocation>() {
        public CarpoolLocation createFromParcel(Parcel in) {
            return new CarpoolLocation(in);
        }

        public CarpoolLocation[] newArray(int size) {
            return new CarpoolLocation[size];
        }
    };

    public CarpoolLocation() {
    }

    /**
     * Order must match writeToParcel exactly: address, placeName, lon before lat, country code,
     * type, loctionType.
     */
    protected CarpoolLocation(Parcel in) {
        address = in.readString();
        placeName = in.readString();
        lon      = in.readInt();
        lat = in.readInt();
        country_code = in.readString();
        type = in.readInt();
        loctionType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(placeName);
        dest.writeInt(lon);
        dest.writeInt(lat);
        dest.writeString(country_code);
        dest.writeInt(type);
        dest.writeInt(loctionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isHome() {
        // A null placeName simply fails both name tests, since equalsIgnoreCase of null is false.
        // A type 0 location named "HOME" still counts as home.
        return (type == LOCATION_TYPE_HOME || "home".equalsIgnoreCase(placeName) || Localizer.getInstance().getString(ResourceIds.StringRes.NAVLIST_HOME).equalsIgnoreCase(placeName));
    }
    public boolean isWork() {
        return (type == LOCATION_TYPE_WORK || "work".equalsIgnoreCase(placeName) || Localizer.getInstance().getString(ResourceIds.StringRes.NAVLIST_WORK).equalsIgnoreCase(placeName));
    }

    /**
     * Home is tested before work, so a location matching both is labelled home. The method falls
     * back to address, which may be null, when placeName is null or empty.
     */
    public String getDescription(){
        if(isHome())
            return Localizer.getInstance().getString(ResourceIds.StringRes.NAVLIST_HOME);
        else if(isWork())
            return Localizer.getInstance().getString(ResourceIds.StringRes.NAVLIST_WORK);
        else if(placeName != null && !placeName.isEmpty())
            return placeName;
        else
            return address;
    }

    /**
     * Treats the point (0,0) as unset, so any nonzero coordinate passes. For example, lat 0 with
     * lon 5 is valid.
     */
    public boolean isValid(){
        return (lon != 0 || lat != 0);
    }

    public int getType() {
        return type;
    }

    public int getLocationType() {
        return loctionType;
    }
}
