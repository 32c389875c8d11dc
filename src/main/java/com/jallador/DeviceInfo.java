package com.jallador;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The id of this install: made once and kept in the app's preferences. */
public class DeviceInfo {
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.jallador.device", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
