/*
 * Stand-in for the car projection host SDK's toast on the car screen (obfuscated name c); shown
 * as a platform toast here. Called members only.
 */
package com.google.android.apps.auto.sdk;

import android.content.Context;
import android.widget.Toast;

public final class c {
    private final Toast toast;

    private c(Toast toast) {
        this.toast = toast;
    }

    public static c a(Context context, String text, int duration) {
        return new c(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
