package com.jallador.main.navigate;

/** A place the engine describes: its name, coordinates, street and city, and its shared link. */
public class LocationData {
    public String locationName;
    public int locationX;
    public int locationY;
    public String mStreet;
    public String mCity;
    public String mVenueId;
    public String smsLocationUrlPrefix;
    public String locationHash;
}
