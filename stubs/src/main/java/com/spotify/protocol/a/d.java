// Stand-in for the music app remote protocol: argument checks.
package com.spotify.protocol.a;

public final class d {
    private d() {
    }

    public static <T> T a(T object) {
        if (object == null) {
            throw new NullPointerException("The object is expected to be not null");
        }
        return object;
    }
}
