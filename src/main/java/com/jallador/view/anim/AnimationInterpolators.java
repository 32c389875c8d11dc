/*
 * Shared interpolators, created once and reused by the app's animations.
 */
package com.jallador.view.anim;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** The app's animation curves. */
public final class AnimationInterpolators {
    /** Quick start, soft stop: the usual move of a view. */
    public static final Interpolator STANDARD = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    /**
     * The same object as STANDARD, under another name.
     */
    public static final Interpolator interpolator = STANDARD;
    public static final Interpolator easeOut = new DecelerateInterpolator();
    /**
     * A factor of 1.5 gives a stronger ease than the default factor of 1.
     */
    public static final Interpolator slideIn = new DecelerateInterpolator(1.5f);
    /**
     * Eases in with the same strength that slideIn eases out.
     */
    public static final Interpolator slideOut = new AccelerateInterpolator(1.5f);
    public static final Interpolator anticipate = new AnticipateInterpolator();

    private AnimationInterpolators() {
    }
}
