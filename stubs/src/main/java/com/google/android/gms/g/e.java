/*
 * Stand-in for Play services' Task (obfuscated name "e" as the app calls it): the result of a
 * call, with its success (a()) and completion listeners (a(listener)).
 */
package com.google.android.gms.g;

public class e<T> {
    private final boolean success;

    public e(boolean success) {
        this.success = success;
    }

    public boolean a() {
        return success;
    }

    /** The task is already complete: the listener hears it at once. */
    public e<T> a(a_2<T> listener) {
        listener.a(this);
        return this;
    }
}
