/*
 * Shared cubic Bezier easing curves for animations. Each is built by PathInterpolatorCompat from
 * two control points (x1, y1, x2, y2), with the curve running from (0,0) to (1,1).
 */
package com.jallador.sharedui.views;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class Interpolators {

    public static final Interpolator EASE_IN_OUT_FAST = PathInterpolatorCompat.create(1.0F, 0.0F, 0.9F, 1.0F);
    public static final Interpolator EASE_OUT_SOFT = PathInterpolatorCompat.create(0.0F, 0.6F, 0.0F, 1.0F);
    public static final Interpolator EASE_IN_OUT_STRONG = PathInterpolatorCompat.create(1.0F, 0.0F, 0.7F, 1.0F);
    public static final Interpolator EASE_IN_OUT_SOFT_START = PathInterpolatorCompat.create(0.3F, 0.0F, 0.0F, 1.0F);
    public static final Interpolator EASE_IN_OUT_STANDARD = PathInterpolatorCompat.create(0.5F, 0.0F, 0.25F, 1.0F);
    /**
     * A y value below 0 or above 1 makes the curve dip below the start or pass the end before it
     * settles, as in the anticipate and overshoot curves.
     */
    public static final Interpolator EASE_ANTICIPATE = PathInterpolatorCompat.create(0.5F, 0.0F, 0.5F, -0.5F);
    public static final Interpolator EASE_OUT_SLOW_OVERSHOOT = PathInterpolatorCompat.create(0.0F, 1.5F, 0.25F, 1.0F);
    public static final Interpolator EASE_OUT_BACK = PathInterpolatorCompat.create(0.2F, 1.25F, 0.5F, 1.0F);
}
