/*
 * Stand-in for the car projection host SDK's search box callback (obfuscated name k). The host
 * calls a() when the search opens, b() when it closes, a(text) as the text changes, b(text) when
 * it is submitted and a(item) when a result row is picked. Called members only.
 */
package com.google.android.apps.auto.sdk;

public abstract class k {
    public void a() {
    }

    public void b() {
    }

    public void a(String text) {
    }

    public boolean b(String text) {
        return false;
    }

    public void a(m item) {
    }
}
