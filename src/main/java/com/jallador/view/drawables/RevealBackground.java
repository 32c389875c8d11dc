/*
 * A circle of paint centred at origin grows to the full radius in 300 ms when shown and shrinks
 * back when hidden. The path, when given, is clipped out on each draw so that area stays clear.
 */
package com.jallador.view.drawables;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * A colour that spreads in a circle from a point until it covers the given radius, leaving a hole
 * (the path) clear; hide shrinks it back.
 */
public class RevealBackground extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final Point origin;
    private final Path hole;
    /**
     * 0 means nothing is drawn and 1 means the full radius; it starts at 0, so nothing shows until
     * show is called.
     */
    private float fraction;

    public RevealBackground(int radius, Point origin, Path hole, int color) {
        this.radius = radius;
        this.origin = origin;
        this.hole = hole;
        paint.setColor(color);
    }

    public void show() {
        animateTo(1f);
    }

    public void hide() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        // Animates from the current fraction, so a hide during a show reverses from where the
        // circle is, still over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(fraction, target).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                // Each step redraws the drawable with the new fraction.
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the hole's clip from affecting anything drawn after this
        // drawable.
        canvas.save();
        if (hole != null) {
            canvas.clipOutPath(hole);
        }
        // A radius of 400 at fraction 0.5 draws a circle of radius 200.
        canvas.drawCircle(origin.x, origin.y, radius * fraction, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter change the single paint, so they apply to the whole circle.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The circle covers only part of the bounds, so the drawable is reported as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
