package com.jallador.routes;

/**
 * One alternative route to the destination, as the engine computed it. A route whose
 * hovMainRouteId is not -1 is an HOV variant of that route.
 */
public class AlternativeRoute {
    public int id;
    public int origPosition;
    public int hovMainRouteId = -1;
    public String description;
    public int distanceRound;
    public int distanceTenths;
    public String distanceUnits;
    /** Seconds. */
    public int time;
    public int routeColor;
    public String warnings;
    public boolean toll;
    public double tollPrice;
    public String tollCurrency;
    public boolean ferry;
    public int hovMinPassengers;
    public String hovRequiresPermit;
    public boolean closure;
}
