/*
 * Gives each place label a fixed integer code, from Default as 0 to Other as 3.
 */
package com.jallador.places;

public class PlaceLabels {

    public enum PlaceLabel {
        Default(0),
        Home(1),
        Work(2),
        Other(3);

        private int code;
        PlaceLabel(int code) { this.code = code; }
    }

}
