/*
 * A linear layout of zoom buttons whose touch dispatch can be switched off. Once lockInput is
 * called, every touch is swallowed, and nothing in this class turns input back on.
 */
package com.jallador.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** The map's zoom buttons; locked, they take no touch. */
public class ZoomControls extends LinearLayout {
    private boolean locked;

    public ZoomControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lockInput() {
        locked = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false while locked also tells the parent that the gesture was not handled.
        return !locked && super.dispatchTouchEvent(event);
    }
}
