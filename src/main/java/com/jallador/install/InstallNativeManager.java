package com.jallador.install;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.jallador.AppService;
import com.jallador.LocationSensorListener;
import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;

/**
 * The engine's install part: whether this is the first run, and the geo config that picks the
 * servers of the user's region, from the device's location or from a country the user picks.
 */
public class InstallNativeManager {
    /** True until the first sign-up is done on this install. */
    public static boolean IsCleanInstallation() {
        return !"yes".equals(NativeEngine.get().getUser("installed"));
    }

    /** At the first start without the location permission, the install steps ask for it. */
    public static void startInstall(Context context) {
        if (IsCleanInstallation() && LocationSensorListener.permissionsMissing()) {
            AppService.launchActivity(new Intent(context, InstallLocationPermissionActivity.class));
        }
    }

    /** Without a location the engine asks the user for the country. */
    public static void openSelectCountryMenu() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                AppService.launchActivity(new Intent(AppService.getAppContext(), SelectCountryActivity.class));
            }
        });
    }

    /**
     * Finds the region from the device's last location; without one the location failed. The
     * engine follows the location from now on when it is allowed.
     */
    public static void restartGeoConfig() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NativeManager.followLocation();
                Context context = AppService.getAppContext();
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = LocationSensorListener.permissionsMissing() ? null
                        : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    AppService.launchActivity(new Intent(context, LocationFailedActivity.class));
                } else {
                    NativeEngine.get().setUser("region", location.getLatitude() + "," + location.getLongitude());
                }
            }
        });
    }

    public static String[] getCountries() {
        return NativeEngine.get().getUser("countries").split(",");
    }

    public static void selectCountry(String country) {
        NativeEngine.get().setUser("region", country);
    }
}
