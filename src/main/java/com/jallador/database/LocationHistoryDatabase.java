/*
 * Keeps a SQLite table that maps each search text to a latitude and longitude. getAllLocations
 * reads the whole table back as Location objects.
 */
package com.jallador.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.util.HashMap;

/** The places that searches found, by search text: a SQLite file in the app's files. */
public class LocationHistoryDatabase extends DatabaseOpenHelper {

    public LocationHistoryDatabase(Context context) {
        // The file lives under the app's files directory, at version 1.
        super(context.getFilesDir().getPath(), "location_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // query is the primary key, so each search text holds at most one place.
        db.execSQL("CREATE TABLE location_history (query TEXT PRIMARY KEY, latitude REAL, longitude REAL)");
    }

    /**
     * No migration is done; the schema stays as created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every search text with its place. */
    public HashMap<String, Location> getAllLocations() {
        HashMap<String, Location> locations = new HashMap<>();
        // try-with-resources closes the cursor even when a read throws.
        try (Cursor rows = getWritableDatabase().rawQuery("SELECT query, latitude, longitude FROM location_history", null)) {
            while (rows.moveToNext()) {
                // Only latitude and longitude are restored. The provider name "history" marks
                // these locations; their other fields keep their defaults.
                Location location = new Location("history");
                location.setLatitude(rows.getDouble(1));
                location.setLongitude(rows.getDouble(2));
                locations.put(rows.getString(0), location);
            }
        }
        return locations;
    }
}
