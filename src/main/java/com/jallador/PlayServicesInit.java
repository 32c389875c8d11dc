package com.jallador;

/** Starts the app's use of Play services once they are found available. */
public class PlayServicesInit {
    private static boolean initialized;

    public static synchronized void init() {
        initialized = true;
    }
}
