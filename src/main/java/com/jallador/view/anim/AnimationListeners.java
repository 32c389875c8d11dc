package com.jallador.view.anim;

import android.view.View;
import android.view.animation.Animation;

/** Animation listeners with only the callbacks a caller needs, and small shared animations. */
public final class AnimationListeners {

    /** Hears only the end of an animation. */
    public abstract static class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    private AnimationListeners() {
    }

    /** The colour a fraction of the way from one colour to the other, channel by channel. */
    public static int blendColors(int from, int to, float fraction) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            color |= Math.round(a + (b - a) * fraction) << shift;
        }
        return color;
    }

    /** Fades the view in. */
    public static void animateShow(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300);
    }

    /** Grows the view in from nothing over the time given. */
    public static void animateAdd(View view, int durationMs) {
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(durationMs).setInterpolator(AnimationInterpolators.easeOut);
    }
}
