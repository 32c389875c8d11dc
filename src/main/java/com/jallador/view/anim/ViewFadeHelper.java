package com.jallador.view.anim;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;

/** Fades drawables. */
public final class ViewFadeHelper {
    private ViewFadeHelper() {
    }

    /** Takes the drawable's alpha to 0 over the time given. */
    public static void fadeOut(Drawable drawable, int durationMs) {
        ObjectAnimator.ofInt(drawable, "alpha", drawable.getAlpha(), 0).setDuration(durationMs).start();
    }
}
