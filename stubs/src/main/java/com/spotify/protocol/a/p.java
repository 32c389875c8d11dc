// Stand-in for the music app remote protocol: a call's outcome, a value or an error.
package com.spotify.protocol.a;

public final class p<T> {
    final boolean ok;
    final T value;
    final Throwable error;

    private p(boolean ok, T value, Throwable error) {
        this.ok = ok;
        this.value = value;
        this.error = error;
    }

    public static <T> p<T> a(T value) {
        return new p<>(true, value, null);
    }

    public static <T> p<T> a(Throwable error) {
        return new p<>(false, null, error);
    }
}
