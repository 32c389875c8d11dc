/*
 * Stand-in for the car projection host SDK's turn event (obfuscated name a.a.c) and its builder
 * a_2: road name, turn type and side, distance (metres, display value times 1000 and unit) and
 * the roundabout exit number.
 */
package com.google.android.apps.auto.sdk.a.a;

public final class c {
    public final String road;
    public final int turnType;
    public final int turnSide;
    public final int distanceMeters;
    public final int distanceUnit;
    public final int displayDistanceE3;
    public final int exitNumber;

    private c(a_2 b) {
        road = b.road;
        turnType = b.turnType;
        turnSide = b.turnSide;
        distanceMeters = b.distanceMeters;
        distanceUnit = b.distanceUnit;
        displayDistanceE3 = b.displayDistanceE3;
        exitNumber = b.exitNumber;
    }

    public static final class a_2 {
        private String road;
        private int turnType;
        private int turnSide;
        private int distanceMeters;
        private int distanceUnit;
        private int displayDistanceE3;
        private int exitNumber;

        public a_2 a(String road) {
            this.road = road;
            return this;
        }

        public a_2 a(int turnType) {
            this.turnType = turnType;
            return this;
        }

        public a_2 b(int turnSide) {
            this.turnSide = turnSide;
            return this;
        }

        public a_2 c(int distanceMeters) {
            this.distanceMeters = distanceMeters;
            return this;
        }

        public a_2 d(int distanceUnit) {
            this.distanceUnit = distanceUnit;
            return this;
        }

        public a_2 e(int displayDistanceE3) {
            this.displayDistanceE3 = displayDistanceE3;
            return this;
        }

        /** A roundabout turn with its exit number. */
        public a_2 a(int turnType, int exitNumber) {
            this.turnType = turnType;
            this.exitNumber = exitNumber;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
