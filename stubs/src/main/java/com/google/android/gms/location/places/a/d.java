/*
 * Stand-in for Play services' place fencing request (obfuscated name as the app calls it): its
 * tag, chain filter, transitions (1 enter, 2 exit, 4 dwell), confidence and loitering time.
 */
package com.google.android.gms.location.places.a;

public class d {
    public String tag;
    public c chains;
    public int transitions;
    public int confidence;
    public int loiteringMillis;

    public static class a_2 {
        private final d request = new d();

        public a_2 b(int confidence) {
            request.confidence = confidence;
            return this;
        }

        public a_2 a(String tag) {
            request.tag = tag;
            return this;
        }

        public a_2 a(int transitions) {
            request.transitions = transitions;
            return this;
        }

        public a_2 a(c chains) {
            request.chains = chains;
            return this;
        }

        public a_2 c(int loiteringMillis) {
            request.loiteringMillis = loiteringMillis;
            return this;
        }

        public d a() {
            return request;
        }
    }
}
