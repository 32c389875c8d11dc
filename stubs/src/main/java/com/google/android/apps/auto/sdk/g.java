/*
 * Stand-in for the car projection host SDK's drawer menu adapter (obfuscated name g): the host
 * shows d() rows c(i), opens a(i) for a row of type 2 (sub-menu) and reports other picks to b(i);
 * a() and b() tell the adapter that its page was entered and left. Called members only.
 */
package com.google.android.apps.auto.sdk;

public abstract class g {
    ProjectionHost host;

    /** The number of rows. */
    public abstract int d();

    public abstract j c(int position);

    /** A row was picked. */
    public void b(int position) {
    }

    /** The sub-menu of a row of type 2. */
    public g a(int position) {
        return null;
    }

    /** The page is shown. */
    public void a() {
    }

    /** The page is left. */
    public void b() {
    }

    /** The rows changed: the host shows them again. */
    public void e() {
        if (host != null) {
            host.onMenuChanged(this);
        }
    }
}
