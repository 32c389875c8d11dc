package com.jallador;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** The app's location sensors: whether the app may use the location. */
public class LocationSensorListener {
    public static boolean permissionsMissing() {
        Context context = AppService.getAppContext();
        return context == null || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
    }
}
