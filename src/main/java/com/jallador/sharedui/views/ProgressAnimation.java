/*
 * Shows a loading indicator made from an inflated layout that holds a circle image and an icon
 * image, and spins the circle on request. The attribute constructor can swap the circle drawable,
 * tint it and set the icon. startSpinner and stopSpinner start and clear an endless rotation and
 * keep a flag that isAnimating reports.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallador.sharedui.ResourceIds;

public class ProgressAnimation extends RelativeLayout {

    private LayoutInflater inflater;
    private ImageView circleView;
    private boolean animating = false;

    /**
     * Inflates the layout into this view without reading any attributes, so the layout's own
     * drawables stay.
     */
    public ProgressAnimation(Context context) {
        super(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.LayoutRes.progress, this);
        circleView = (ImageView) findViewById(ResourceIds.IdRes.progressCircle);
    }

    public ProgressAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.LayoutRes.progress, this);
        circleView = (ImageView) findViewById(ResourceIds.IdRes.progressCircle);

        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.ProgressAnimation);

        int circleRes = arr.getResourceId(ResourceIds.StyleableRes.ProgressAnimation_loaderSrc, 0);
        if (circleRes != 0) {
            circleView.setImageResource(circleRes);
        }

        // A color of 0 counts as unset, so a fully transparent color is ignored too. When a color
        // is set but no source was, the default drawable is applied first so there is an image to
        // tint.
        int color = arr.getColor(ResourceIds.StyleableRes.ProgressAnimation_loaderColor, 0);
        if (color != 0) {
            if (circleRes == 0) {
                circleView.setImageResource(ResourceIds.DrawableRes.prealoder);
            }
            circleView.setColorFilter(color);
        }

        int wazerRes = arr.getResourceId(ResourceIds.StyleableRes.ProgressAnimation_loaderIcon, 0);
        if (wazerRes != 0) {
            ((ImageView) findViewById(ResourceIds.IdRes.progressWazer)).setImageResource(wazerRes);
        }
        arr.recycle();
    }

    /**
     * Loads a fresh rotation on each call; the flag only records calls, not whether the animation
     * is still running.
     */
    public void startSpinner() {
        Animation rotation = AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimRes.rotate_infinite);
        animating = true;
        findViewById(ResourceIds.IdRes.progressCircle).startAnimation(rotation);
    }

    public void stopSpinner() {
        animating = false;
        findViewById(ResourceIds.IdRes.progressCircle).clearAnimation();
    }

    public void hideIcon() {
        findViewById(ResourceIds.IdRes.progressWazer).setVisibility(GONE);
    }

    public void setProgressCircleRes(int res) {
        if (circleView != null) {
            circleView.setImageResource(res);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Rotates only the circle image, not this layout; the null check covers calls made before a
     * constructor has found the circle.
     */
    @Override
    public void setRotation(float rotation) {
        if (circleView != null) {
            circleView.setRotation(rotation);
        }
    }
}
