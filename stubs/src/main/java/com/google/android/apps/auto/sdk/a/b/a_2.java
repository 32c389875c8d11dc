/*
 * Stand-in for the car projection host SDK's navigation suggestion (obfuscated name a.b.a_2) and
 * its builder a_3: a name, an address, a place and the intent that navigates there.
 */
package com.google.android.apps.auto.sdk.a.b;

import android.content.Intent;

public final class a_2 {
    public final CharSequence name;
    public final CharSequence address;
    public final double latitude;
    public final double longitude;
    public final Intent intent;

    private a_2(a_3 b) {
        name = b.name;
        address = b.address;
        latitude = b.latitude;
        longitude = b.longitude;
        intent = b.intent;
    }

    public static final class a_3 {
        private CharSequence name;
        private CharSequence address;
        private double latitude;
        private double longitude;
        private Intent intent;

        public a_3 a(CharSequence name) {
            this.name = name;
            return this;
        }

        public a_3 b(CharSequence address) {
            this.address = address;
            return this;
        }

        public a_3 a(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        public a_3 a(Intent intent) {
            this.intent = intent;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
