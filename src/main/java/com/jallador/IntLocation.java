package com.jallador;

/** A point in millionths of a degree. */
public class IntLocation {
    public int longitude;
    public int latitude;
}
