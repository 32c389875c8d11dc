/*
 * Keeps a static in-memory map from query strings to locations, filled in one step from the
 * location history database. Lookups read only the map, so loadHistory must run first; until a
 * load succeeds they return null.
 */
package com.jallador.config;

import android.content.Context;
import android.location.Location;

import com.jallador.database.LocationHistoryDatabase;
import com.jallador.Logger;

import java.util.HashMap;

public class LocationHistoryCache {
    private static HashMap<String, Location> locationHistory = null;
    private static LocationHistoryDatabase historyDb;

    /**
     * Each call opens the database again and replaces the whole map; if reading fails the error is
     * logged and the previous map, possibly null, stays in place.
     */
    public static void loadHistory(Context context) {
        try {
            historyDb = new LocationHistoryDatabase(context);
            locationHistory = historyDb.getAllLocations();
        } catch (Exception ex) {
            String errorString = ex == null ? "" : ex.getMessage();
            Logger.error("Failed to load history from DB [" + errorString + "]");
        }
    }

    /**
     * Returns null both when nothing has been loaded and when the query has no entry.
     */
    public static Location getLocation(String query) {
        if (locationHistory != null) {
            Logger.debug(" Location getEntry: " + locationHistory.get(query));
            return locationHistory.get(query);
        }

        return null;
    }
}
