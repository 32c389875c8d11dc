package com.jallador.view.anim;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;

/** Fades drawables. */
public final class ViewFadeHelper {
    private ViewFadeHelper() {
    }

    /** Takes the drawable's alpha from 0 to full over the time given. */
    public static void fadeIn(Drawable drawable, int durationMs) {
        ObjectAnimator.ofInt(drawable, "alpha", 0, 255).setDuration(durationMs).start();
    }
}
