/*
 * Stand-in for Play services' place fencing event (obfuscated name as the app calls it), read
 * from the intent that a fence sends: transition (a), request tag (b) and place ids (c).
 */
package com.google.android.gms.location.places.a;

import android.content.Intent;

import java.util.List;

public class b_2 {
    public static final String EXTRA_TRANSITION = "placefencing.transition";
    public static final String EXTRA_TAG = "placefencing.tag";
    public static final String EXTRA_PLACES = "placefencing.places";

    private final Intent intent;

    private b_2(Intent intent) {
        this.intent = intent;
    }

    /** The event in the intent, or null when it holds none. */
    public static b_2 a(Intent intent) {
        return intent.hasExtra(EXTRA_PLACES) ? new b_2(intent) : null;
    }

    public int a() {
        return intent.getIntExtra(EXTRA_TRANSITION, 0);
    }

    public String b() {
        return intent.getStringExtra(EXTRA_TAG);
    }

    public List<String> c() {
        return intent.getStringArrayListExtra(EXTRA_PLACES);
    }
}
