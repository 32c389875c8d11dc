/*
 * Stand-in for the car projection host SDK's navigation client configuration (obfuscated name
 * a.b_2): a() is 1 when the host projects on the phone's own screen, else 0.
 */
package com.google.android.apps.auto.sdk.a;

public final class b_2 {
    private final int mode;

    public b_2(int mode) {
        this.mode = mode;
    }

    public int a() {
        return mode;
    }
}
