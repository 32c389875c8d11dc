/*
 * Stand-in for Play services' place detection client (obfuscated name as the app calls it). It
 * keeps the place fences the app registered, by tag; when the device enters, leaves or dwells at
 * a place of a fenced chain (onPlace), it sends the fence's PendingIntent with the event.
 */
package com.google.android.gms.location.places;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.g.e;
import com.google.android.gms.location.places.a.b_2;
import com.google.android.gms.location.places.a.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class g {
    private static final Map<String, d> fences = new HashMap<>();
    private static final Map<String, PendingIntent> intents = new HashMap<>();
    private final Context context;

    g(Context context) {
        this.context = context;
    }

    /** Adds the fence, replacing one of the same tag. */
    public e<Void> a(d request, PendingIntent intent) {
        synchronized (fences) {
            fences.put(request.tag, request);
            intents.put(request.tag, intent);
        }
        return new e<>(true);
    }

    /** Removes the fence of the tag. */
    public e<Void> a(String tag) {
        synchronized (fences) {
            fences.remove(tag);
            intents.remove(tag);
        }
        return new e<>(true);
    }

    public static boolean isFenced(String tag) {
        synchronized (fences) {
            return fences.containsKey(tag);
        }
    }

    /**
     * The device's place changed: each fence whose chains hold the place's chain, whose
     * transitions hold the transition and whose confidence the detection reaches hears it.
     */
    public static void onPlace(Context context, String placeId, String chain, int transition, int confidence)
            throws PendingIntent.CanceledException {
        Map<String, PendingIntent> hits = new HashMap<>();
        synchronized (fences) {
            for (d fence : fences.values()) {
                if (fence.chains.chains.contains(chain) && (fence.transitions & transition) != 0
                        && confidence >= fence.confidence) {
                    hits.put(fence.tag, intents.get(fence.tag));
                }
            }
        }
        for (Map.Entry<String, PendingIntent> hit : hits.entrySet()) {
            ArrayList<String> places = new ArrayList<>();
            places.add(placeId);
            hit.getValue().send(context, 0, new Intent().putExtra(b_2.EXTRA_TRANSITION, transition)
                    .putExtra(b_2.EXTRA_TAG, hit.getKey()).putStringArrayListExtra(b_2.EXTRA_PLACES, places));
        }
    }
}
