package com.jallador.rtalerts;

/** A kind of map problem the user can report: its type and description. */
public class MapProblem {
    public final int type;
    public final String description;

    public MapProblem(int type, String description) {
        this.type = type;
        this.description = description;
    }
}
