package com.jallador.routes;

import java.util.Locale;

/**
 * One of the engine's routes to the destination: its length (shown as whole and tenths of the
 * unit), drive time in seconds, what it runs via, and whether it has tolls.
 */
public class AlternativeRoute {
    public final int index;
    public final int time;
    public final int distanceRound;
    public final int distanceTenths;
    public final String distanceUnits;
    public final String description;
    public final boolean toll;

    public AlternativeRoute(int index, int meters, int seconds) {
        this.index = index;
        this.time = seconds;
        this.distanceRound = meters / 1000;
        this.distanceTenths = meters % 1000 / 100;
        this.distanceUnits = "km";
        this.description = String.format(Locale.US, "route %d", index + 1);
        this.toll = false;
    }
}
