/*
 * Stand-in for the car projection host SDK's check for phone-screen projection (obfuscated name
 * b.a_2): true while the projection host runs the car app on the phone's own screen.
 */
package com.google.android.apps.auto.sdk.b;

import android.content.Context;

import com.google.android.apps.auto.sdk.ProjectionHost;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(Context context) {
        ProjectionHost host = ProjectionHost.current();
        return host != null && host.isPhoneScreen();
    }
}
