package com.jallador.main.navigate;

/**
 * An alert that changes a whole alternative route, such as a closure (alert type 12).
 */
public class MajorEventOnRoute {
    public int alertType;
    public int alertRouteId;
}
