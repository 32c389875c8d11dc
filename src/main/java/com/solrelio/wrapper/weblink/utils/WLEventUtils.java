package com.solrelio.wrapper.weblink.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;

/** Builds input events for views shown on the head unit's display. */
public final class WLEventUtils
{
    private WLEventUtils()
    {
    }

    /** A copy of ev with each point scaled by (scaleX, scaleY) and then moved by (dx, dy). */
    public static MotionEvent createMotionEvent(MotionEvent ev, int dx, int dy, float scaleX, float scaleY)
    {
        MotionEvent copy = MotionEvent.obtain(ev);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(dx, dy);
        copy.transform(matrix);
        return copy;
    }
}
