/*
 * Holds one place's coordinates, texts, ids, ad and deal fields, and optional venue details, and
 * carries them between screens as a Parcel. writeToParcel and the private Parcel constructor must
 * keep the same order, field by field. That constructor reads through the long constructor's
 * arguments first, then the public fields, then the flagged venue block. street, city, brandId,
 * mPreviewIcon and advertiserData are never written, so a parcelled copy has them null. distance
 * is never null, because every assignment turns null into an empty string.
 */
package com.jallador.navigate;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallador.reports.OpeningHours;

/**
 * A place as the engine hands it to the screens: a saved place, a search result or a history
 * entry, with its venue details when the engine has them. Passed in messages as a Parcelable.
 */
public class AddressItem implements Parcelable {
    /** A venue's details: ads context, phone, opening hours, services and gas products. */
    public static class VenueData {
        public String context;
        public String phoneNumber;
        /**
         * writeToParcel writes exactly this many openingHours entries, so it must not exceed that
         * array's length. The arrays start empty, never null.
         */
        public int numOpeningHours;
        public OpeningHours[] openingHours = new OpeningHours[0];
        public int numServices;
        /**
         * The whole array is written whatever numServices says.
         */
        public String[] services = new String[0];
        public int numProducts;
        public String id;
    }

    private int locationX;
    private int locationY;
    private String title;
    private String secondaryTitle;
    private String address;
    private String distance;
    private Integer image;
    private int type;
    private String id;
    private int category;
    private String phone;
    private String icon;
    private String meetingId;
    private String resultId;
    public String VanueID;
    public String mImageURL;
    public boolean mSpecificIcon;
    /**
     * True unless changed. A parcelled copy takes the value that was written.
     */
    public boolean mIsNavigable = true;
    public boolean sponsored;
    public int distanceMeters;
    /** The engine's index of this result, for its product (gas prices) lookup. */
    public int index = -1;
    public static final int TYPE_SEARCH_RESULT = 9;
    public static final int TYPE_PARKING = 11;
    private String categoryDesc;
    public String currency;
    public String dealText;
    public float price;
    public String productId;
    public int range;
    public long lastUpdated;
    /** For a planned drive, when it arrives (UTC seconds). */
    public long plannedArrival;
    /**
     * Null when the engine has no venue details.
     */
    public VenueData venueData;

    /**
     * Location in micro-degrees (longitude as x, latitude as y); the strings that follow the id
     * are venue id, phone, icon, meeting id, image URL and result id, then unused detail fields.
     */
    /** A place of the engine's search, parking or planned drives. */
    public AddressItem(int type, int locationX, int locationY, String title, String address) {
        this.type = type;
        this.locationX = locationX;
        this.locationY = locationY;
        this.title = title;
        this.address = address;
    }

    /**
     * Null title and distance become empty strings. Every other argument is stored as given, nulls
     * included.
     */
    public AddressItem(int locationX, int locationY, String title, String secondaryTitle, String address,
                       String distance, boolean specificIcon, Integer image, int type, String id, int category,
                       String venueId, String phone, String icon, String meetingId, String imageUrl,
                       String resultId, String street, String city, String state, String country, String house) {
        this.locationX = locationX;
        this.locationY = locationY;
        this.title = title == null ? "" : title;
        this.secondaryTitle = secondaryTitle;
        this.address = address;
        this.distance = distance == null ? "" : distance;
        this.mSpecificIcon = specificIcon;
        this.image = image;
        this.type = type;
        this.id = id;
        this.category = category;
        this.VanueID = venueId;
        this.phone = phone;
        this.icon = icon;
        this.meetingId = meetingId;
        this.mImageURL = imageUrl;
        this.resultId = resultId;
        this.street = street;
        this.city = city;
    }

    public int getLocationX() {
        return locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public double getLongitude() {
        // Micro-degrees to degrees: 34781234 gives 34.781234.
        return locationX / 1e6;
    }

    public double getLatitude() {
        return locationY / 1e6;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSecondaryTitle() {
        return secondaryTitle;
    }

    public void setSecondaryTitle(String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        // Same rule as the long constructor, so getDistance never returns null.
        this.distance = distance == null ? "" : distance;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public boolean hasIcon() {
        // Null and empty both count as no icon.
        return icon != null && !icon.isEmpty();
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getResultId() {
        return resultId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Everything written here is read in the same position by AddressItem(Parcel). A field
        // added in one place but not the other shifts every read after it.
        out.writeInt(locationX);
        out.writeInt(locationY);
        out.writeString(title);
        out.writeString(secondaryTitle);
        out.writeString(address);
        out.writeString(distance);
        // writeValue records a type tag, so a null image survives the round trip through
        // readValue.
        out.writeValue(image);
        out.writeInt(type);
        out.writeString(id);
        out.writeInt(category);
        out.writeString(phone);
        out.writeString(icon);
        out.writeString(meetingId);
        out.writeString(resultId);
        out.writeString(VanueID);
        out.writeString(mImageURL);
        // Booleans travel as 1 or 0, and any nonzero read counts as true.
        out.writeInt(mSpecificIcon ? 1 : 0);
        out.writeInt(mIsNavigable ? 1 : 0);
        out.writeInt(sponsored ? 1 : 0);
        out.writeInt(distanceMeters);
        out.writeInt(index);
        out.writeString(categoryDesc);
        out.writeString(currency);
        out.writeString(dealText);
        out.writeFloat(price);
        out.writeString(productId);
        out.writeInt(range);
        out.writeLong(lastUpdated);
        out.writeLong(plannedArrival);
        // A 0 flag means nothing follows. A 1 flag means the venue block follows, and the reader
        // builds VenueData only in that case.
        out.writeInt(venueData == null ? 0 : 1);
        if (venueData != null) {
            out.writeString(venueData.context);
            out.writeString(venueData.phoneNumber);
            out.writeInt(venueData.numOpeningHours);
            for (int i = 0; i < venueData.numOpeningHours; i++) {
                out.writeString(venueData.openingHours[i].days);
                out.writeString(venueData.openingHours[i].from);
                out.writeString(venueData.openingHours[i].to);
            }
            out.writeInt(venueData.numServices);
            out.writeStringArray(venueData.services);
            out.writeInt(venueData.numProducts);
        }
    }

    /**
     * Java evaluates these arguments left to right, so the reads follow the write order. venueId
     * and imageUrl are passed null because they are written after resultId and read into VanueID
     * and mImageURL below. The address parts are not in the parcel.
     */
    private AddressItem(Parcel in) {
        this(in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), false,
                (Integer) in.readValue(Integer.class.getClassLoader()), in.readInt(), in.readString(), in.readInt(),
                null, in.readString(), in.readString(), in.readString(), null, in.readString(), null, null, null, null, null);
        VanueID = in.readString();
        mImageURL = in.readString();
        mSpecificIcon = in.readInt() != 0;
        mIsNavigable = in.readInt() != 0;
        sponsored = in.readInt() != 0;
        distanceMeters = in.readInt();
        index = in.readInt();
        categoryDesc = in.readString();
        currency = in.readString();
        dealText = in.readString();
        price = in.readFloat();
        productId = in.readString();
        range = in.readInt();
        lastUpdated = in.readLong();
        plannedArrival = in.readLong();
        if (in.readInt() != 0) {
            venueData = new VenueData();
            venueData.context = in.readString();
            venueData.phoneNumber = in.readString();
            venueData.numOpeningHours = in.readInt();
            // Sized to exactly the written count, so the array's length and numOpeningHours agree
            // again.
            venueData.openingHours = new OpeningHours[venueData.numOpeningHours];
            for (int i = 0; i < venueData.numOpeningHours; i++) {
                venueData.openingHours[i] = new OpeningHours(in.readString(), in.readString(), in.readString());
            }
            venueData.numServices = in.readInt();
            // Reads back the whole array that writeStringArray wrote, independent of numServices.
            venueData.services = in.createStringArray();
            venueData.numProducts = in.readInt();
        }
    }

    /**
     * Android rebuilds parcelled AddressItems through this static field. newArray only makes an
     * array of empty slots.
     */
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

    /** A point with a name and, when known, more of its details (a point picked on the map has only the name). */
    public AddressItem(int locationX, int locationY, String title, String secondaryTitle, String address, String distance,
                       Integer image, String id, String venueId) {
        // Uses no specific icon, type 0 and category 0. Phone, icon, meeting id, image URL, result
        // id and the address parts stay null.
        this(locationX, locationY, title, secondaryTitle, address, distance, false, image, 0, id, 0, venueId,
                null, null, null, null, null, null, null, null, null, null);
    }

    /**
     * Set only by the long constructor from its street and city arguments.
     */
    private String street;
    private String city;
    /** The sponsor's brand, its preview image name and its ad (kept on this device, not parcelled). */
    public String brandId;
    public String mPreviewIcon;
    private AdvertiserData advertiserData;

    /** An ad as the ad servers send it: its page's address and the offer that page shows. */
    public static class AdvertiserData {
        public String pageUrl;
        public String offer;
    }

    public AdvertiserData getAdvertiserData() {
        return advertiserData;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }
}
