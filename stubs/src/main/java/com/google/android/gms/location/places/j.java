/* Stand-in for Play services' Places entry point (obfuscated name as the app calls it). */
package com.google.android.gms.location.places;

import android.content.Context;

public class j {
    /** The place detection client of the app. */
    public static g a(Context context, k options) {
        return new g(context);
    }
}
