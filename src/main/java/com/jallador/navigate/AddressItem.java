package com.jallador.navigate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place the engine knows: a search result, a favorite, the parking spot. Coordinates are in
 * millionths of a degree; distanceMeters is from the device.
 */
public class AddressItem implements Parcelable {
    public static final int TYPE_SEARCH_RESULT = 9;
    public static final int TYPE_PARKING = 11;

    private int type;
    private int locationX;
    private int locationY;
    private String title;
    private String address;
    private String distance;
    private String category;
    private String categoryDesc;
    private String icon;
    public String currency;
    public String dealText;
    public int distanceMeters;
    public float price;
    public String productId;
    public int range;
    public long lastUpdated;
    public boolean sponsored;
    /** For a planned drive, when it arrives (UTC seconds). */
    public long plannedArrival;

    public AddressItem(int type, int locationX, int locationY, String title, String address) {
        this.type = type;
        this.locationX = locationX;
        this.locationY = locationY;
        this.title = title;
        this.address = address;
    }

    protected AddressItem(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readString());
        distance = in.readString();
        category = in.readString();
        categoryDesc = in.readString();
        icon = in.readString();
        currency = in.readString();
        dealText = in.readString();
        distanceMeters = in.readInt();
        price = in.readFloat();
        productId = in.readString();
        range = in.readInt();
        lastUpdated = in.readLong();
        sponsored = in.readInt() != 0;
        plannedArrival = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(locationX);
        out.writeInt(locationY);
        out.writeString(title);
        out.writeString(address);
        out.writeString(distance);
        out.writeString(category);
        out.writeString(categoryDesc);
        out.writeString(icon);
        out.writeString(currency);
        out.writeString(dealText);
        out.writeInt(distanceMeters);
        out.writeFloat(price);
        out.writeString(productId);
        out.writeInt(range);
        out.writeLong(lastUpdated);
        out.writeInt(sponsored ? 1 : 0);
        out.writeLong(plannedArrival);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressItem> CREATOR = new Creator<AddressItem>() {
        @Override
        public AddressItem createFromParcel(Parcel in) {
            return new AddressItem(in);
        }

        @Override
        public AddressItem[] newArray(int size) {
            return new AddressItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category, String categoryDesc) {
        this.category = category;
        this.categoryDesc = categoryDesc;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public boolean hasIcon() {
        return icon != null && !icon.isEmpty();
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
