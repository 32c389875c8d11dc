package com.jallador.install;

import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;

/**
 * The engine's install part: whether this is the first run, and the geo config that picks the
 * servers of the user's region (from the location, or from a country the user picks).
 */
public class InstallNativeManager {
    /** True until the first sign-up is done on this install. */
    public static boolean IsCleanInstallation() {
        return !"yes".equals(NativeEngine.get().getUser("installed"));
    }

    /** Without a location the engine asks the user for the country. */
    public static void openSelectCountryMenu() {
        post("select_country");
    }

    /** With a location the engine finds the region again. */
    public static void restartGeoConfig() {
        post("location");
    }

    private static void post(final String source) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NativeEngine.get().setUser("geoConfig", source);
            }
        });
    }
}
