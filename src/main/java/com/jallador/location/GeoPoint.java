package com.jallador.location;

/** A holder class for latitude and longitude, expressed as double */
public class GeoPoint {
    /**
     * Both fields are public and mutable, and new instances hold 0.0.
     */
    public double latitude;
    public double longitude;
}
