/*
 * Stand-in for the platform settings of the projection service app (a separate program, not in
 * this repository). The app calls init() before it asks for location; the stand-in only notes
 * that it was called.
 */
package com.solrelio.weblinkserver;

public final class WLPlatformSettings {
    private static boolean s_initialized;

    private WLPlatformSettings() {
    }

    public static synchronized void init() {
        s_initialized = true;
    }
}
