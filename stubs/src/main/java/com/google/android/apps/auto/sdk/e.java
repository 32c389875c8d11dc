/*
 * Stand-in for the car projection host SDK's drawer callback (obfuscated name e): the host calls
 * a() when its drawer opens and b() when it closes. Called members only.
 */
package com.google.android.apps.auto.sdk;

public abstract class e {
    public void a() {
    }

    public void b() {
    }
}
