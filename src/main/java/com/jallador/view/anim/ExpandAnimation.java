/*
 * Each animation frame sets the view's layout height between the two values and asks for a layout
 * pass. The end listener fires once, when the interpolated time reaches 1.
 */
package com.jallador.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Changes a view's height from one value to another; tells the end height when done. */
public class ExpandAnimation extends Animation {

    public interface AnimationEndListener {
        void onAnimationEnd(int height);
    }

    private final View view;
    private final int fromHeight;
    private final int toHeight;
    private AnimationEndListener endListener;

    public ExpandAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }

    public void setEndListener(AnimationEndListener listener) {
        endListener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 100 to 300 at time 0.25 gives 150. The cast truncates any fractional pixel.
        view.getLayoutParams().height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.requestLayout();
        // The listener is cleared before it is called, so it fires only once even if a later frame
        // also reaches time 1.
        if (interpolatedTime >= 1f && endListener != null) {
            AnimationEndListener listener = endListener;
            endListener = null;
            listener.onAnimationEnd(toHeight);
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
