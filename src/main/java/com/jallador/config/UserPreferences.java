/*
 * Gives static read access to the user settings file under the device data directory. The first
 * read loads the file into a shared store, and every later read reuses that same store.
 */
package com.jallador.config;

import android.os.Environment;

import java.io.File;

public class UserPreferences {
    private static PreferenceStore store = null;
    private static String fileName = "user";
    private static String dataRoot = "/data/com.jallador/";

    /**
     * Loads the store once and later calls reuse it. With a data directory of /data the file is
     * /data/data/com.jallador/user.
     */
    public static void ensureLoaded() {
        if (store != null)
            return;

        File root = Environment.getDataDirectory();
        store = new PreferenceStore(root + dataRoot + fileName);
        store.load();
    }

    /**
     * Loads the store on first use, so callers need not call ensureLoaded themselves.
     */
    public static String getValue(String key) {
        if (store == null) {
            ensureLoaded();
        }

        return store.getValue(key);
    }

    /**
     * Leaves default handling to the store, and returns defaultValue itself if the store is still
     * null after the load attempt.
     */
    public static String getValueOrDefault(String key, String defaultValue) {
        if (store == null) {
            ensureLoaded();
        }

        if (store != null)
            return store.getValueOrDefault(key, defaultValue);

        return defaultValue;
    }
}
