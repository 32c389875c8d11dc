package com.jallador.main.navigate;

/**
 * An alert that lies on an alternative route, as the engine reports it. Positions are percents of
 * the route's length from its start.
 */
public class EventOnRoute {
    public int alertType;
    public int alertRouteId;
    public int start;
    public int end;
    public int percentage;
    public int severity;
    public int startPercent;
}
