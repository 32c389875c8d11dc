/*
 * Stand-in for the car projection host SDK's navigation summary (obfuscated name a.a.b_2) and its
 * builder a_2: the ETA text, the navigation status and the seconds to the destination.
 */
package com.google.android.apps.auto.sdk.a.a;

public final class b_2 {
    public final CharSequence eta;
    public final int status;
    public final int secondsToDestination;

    private b_2(a_2 b) {
        eta = b.eta;
        status = b.status;
        secondsToDestination = b.seconds;
    }

    public static final class a_2 {
        private CharSequence eta;
        private int status;
        private int seconds;

        public a_2 a(CharSequence eta) {
            this.eta = eta;
            return this;
        }

        public a_2 b(int status) {
            this.status = status;
            return this;
        }

        public a_2 a(int seconds) {
            this.seconds = seconds;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
