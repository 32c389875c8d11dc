/* Stand-in for Play services' place chain filter (obfuscated name as the app calls it). */
package com.google.android.gms.location.places.a;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final List<String> chains;

    private c(List<String> chains) {
        this.chains = chains;
    }

    public static c a(List<String> chains) {
        return new c(new ArrayList<>(chains));
    }
}
