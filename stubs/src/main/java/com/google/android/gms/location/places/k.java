/* Stand-in for Play services' PlacesOptions (obfuscated name as the app calls it). */
package com.google.android.gms.location.places;

public class k {
    public static class a_2 {
        public k a() {
            return new k();
        }
    }
}
