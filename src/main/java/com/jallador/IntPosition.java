package com.jallador;

/** A map position as the engine keeps it: longitude (x) and latitude (y) in millionths of a degree. */
public class IntPosition {
    public int x;
    public int y;

    public IntPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
