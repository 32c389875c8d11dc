package com.jallador;

import android.location.Location;
import android.location.LocationManager;

import com.jallador.engine.NativeEngine;

/** The device's location as the engine holds it (the engine stand-in keeps it in its data file). */
public class LocationProvider {
    private static final LocationProvider instance = new LocationProvider();

    public static LocationProvider getInstance() {
        return instance;
    }

    public Location getLastLocation() {
        double[] here = NativeEngine.get().places.getHere();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(here[0]);
        location.setLongitude(here[1]);
        return location;
    }

    /** The location as an engine position. */
    public static IntPosition toIntPosition(Location location) {
        return new IntPosition((int) Math.round(location.getLongitude() * 1e6), (int) Math.round(location.getLatitude() * 1e6));
    }

    /** The location in millionths of a degree, as the engine takes it. */
    public static IntLocation fromLocation(Location location) {
        IntLocation point = new IntLocation();
        point.longitude = (int) Math.round(location.getLongitude() * 1e6);
        point.latitude = (int) Math.round(location.getLatitude() * 1e6);
        return point;
    }
}
