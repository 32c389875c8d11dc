package com.jallador.main.navigate;

/** An alert along a route: its type and where on the route it lies (percent of the way). */
public class EventOnRoute {
    public int alertType;
    public int percent;
}
