package com.jallador.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The map surface. The engine draws the map; this plain view stands where it is drawn. */
public class MapView extends View {
    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffe8eaed);
        setContentDescription("map");
    }
}
