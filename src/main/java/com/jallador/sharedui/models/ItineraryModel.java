/*
 * Stores one itinerary: start and end times, from and to locations, a weekday, a type, a disabled
 * flag and an id, and passes it between Android components as a Parcel. Apart from from and to,
 * which have setters, fields are filled only by the Parcel constructor. The default constructor
 * leaves the id and locations null, the numbers 0 and the flag false. writeToParcel and the Parcel
 * constructor must keep the same field order: id, the two longs, both locations, the two ints,
 * then the flag.
 */
package com.jallador.sharedui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ItineraryModel implements Parcelable {
    private long startTime;

    private long endTime;

    private CarpoolLocation from;

    private CarpoolLocation to;

    private int weekday;

    private int type;

    private boolean isDisabled;

    private String id;

    /**
     * These are itinerary kinds; getType returns the stored int without checking it against them.
     */
    public static final int ITINERARY_TYPE_HOME_TO_WORK = 1;
    public static final int ITINERARY_TYPE_WORK_TO_HOME = 2;
    public static final int ITINERARY_TYPE_OTHER = 3;

    public static final int LOCATION_TYPE_UNSPECIFIED = 0;
    public static final int LOCATION_TYPE_HOME = 1;
    public static final int LOCATION_TYPE_WORK = 2;

    public ItineraryModel() {}

    /**
     * The read order must match writeToParcel exactly, since a Parcel has no field names and a
     * mismatch shifts every later value.
     */
    protected ItineraryModel(Parcel in) {
        id = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        from = in.readParcelable(CarpoolLocation.class.getClassLoader());
        to = in.readParcelable(CarpoolLocation.class.getClassLoader());
        weekday = in.readInt();
        type = in.readInt();
        // Parcel has no boolean write used here, so the flag is stored as a byte: 1 for true and 0
        // for false. Any non-zero byte reads back as true.
        isDisabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeParcelable(from, flags);
        dest.writeParcelable(to, flags);
        dest.writeInt(weekday);
        dest.writeInt(type);
        dest.writeByte((byte) (isDisabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItineraryModel> CREATOR = new Creator<ItineraryModel>() {
        @Override
        public ItineraryModel createFromParcel(Parcel in) {
            return new ItineraryModel(in);
        }

        @Override
        public ItineraryModel[] newArray(int size) {
            return new ItineraryModel[size];
        }
    };

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public CarpoolLocation getFrom() {
        return from;
    }

    public CarpoolLocation getTo() {
        return to;
    }

    public int getType() {
        return type;
    }

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public void setTo(CarpoolLocation to) {
        this.to = to;
    }

    public void setFrom(CarpoolLocation from) {
        this.from = from;
    }

    public int getWeekday() {
        return weekday;
    }

    public String getId() {
        return id;
    }
}
