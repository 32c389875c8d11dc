/*
 * Sends formatted messages to Android's Log under one fixed tag; the a overloads log at error
 * level unconditionally, while the b overloads log at debug level only when i.g() returns true.
 */
package com.spotify.app.remote.impl;

import android.util.Log;

import com.spotify.a.a.a.i;

public class AndroidLogger implements com.spotify.protocol.a.f.a_2, com.spotify.protocol.a.f.b_2 {


    @Override
    public void a(Throwable throwable, String format, Object... args) {
        Log.e("SPOTIFY_APP_REMOTE", String.format(format, args), throwable);
    }

    @Override
    public void b(Throwable throwable, String format, Object... args) {
        if (i.g()) Log.d("SPOTIFY_APP_REMOTE", String.format(format, args), throwable);
    }

    @Override
    public void a(String format, Object... args) {
        // Passes a null throwable, so the message is logged with no stack trace attached.
        a(null, format, args);
    }

    @Override
    public void b(String format, Object... args) {
        b(null, format, args);
    }

    // Assertions are only enforced while debug mode is enabled.
    @Override
    public void a(boolean condition, String message) {
        if (i.g() && !condition)
            throw new AssertionError(message);
    }
}
