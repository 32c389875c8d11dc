/*
 * Draws a horizontal bar whose filled part shrinks from the full width to nothing over a set
 * number of seconds. start() runs a linear ValueAnimator from the current fraction left down to 0,
 * and each update stores the new fraction and redraws. onDraw paints the track across the whole
 * view, then the fill across the width times that fraction. stop() cancels without refilling, so a
 * later start() resumes from the same point; reset() gives a full, stopped bar.
 */
package com.jallador.view.timer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** A bar that empties over a time in seconds: the time left over the track. */
public class TimerBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint timeLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private int seconds;
    /**
     * Fraction of time remaining, 1 for full and 0 for empty; the animator writes it and onDraw
     * reads it.
     */
    private float left = 1f;
    private ValueAnimator animator;

    public TimerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xffcfd8dc);
        timeLeft.setColor(0xff1e88e5);
    }

    /**
     * Read only when start() computes the duration, so a change shows from the next start().
     */
    public void setTime(int seconds) {
        this.seconds = seconds;
    }

    public void setTrackColor(int color) {
        track.setColor(color);
        invalidate();
    }

    public void setTimeLeftColor(int color) {
        timeLeft.setColor(color);
        invalidate();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void start() {
        // Cancelling first keeps two animators from writing left at once.
        stop();
        // The duration scales with what is left, so a resumed bar keeps the same rate: seconds 10
        // and left 0.4 give 4000 ms to go from 0.4 to 0.
        animator = ValueAnimator.ofFloat(left, 0f).setDuration((long) (seconds * 1000L * left));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                left = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // Cancel leaves left at its last animated value, which start() then resumes from.
            animator.cancel();
            animator = null;
        }
    }

    /** Full again, stopped. */
    public void reset() {
        stop();
        left = 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, track);
        // Only the right edge moves: width 300 and left 0.25 give a 75 px fill drawn over the
        // track.
        rect.right = getWidth() * left;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, timeLeft);
    }
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RectF rect = new RectF();
    private long startedAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (fractionLeft() > 0) {
                handler.postDelayed(this, 100);
            } else {
                running = false;
                if (getParent() instanceof View) {
                    ((View) getParent()).performClick();
                }
            }
        }
    };

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    private float fractionLeft() {
        // Zero or negative seconds count as no time left, which also avoids dividing by zero.
        if (seconds <= 0) {
            return 0;
        }
        // Elapsed uptime over total time: seconds 20 and 5000 ms elapsed give 1 - 5000/20000 =
        // 0.75; the result is clamped so it never drops below 0.
        return Math.max(0, 1 - (SystemClock.uptimeMillis() - startedAt) / (seconds * 1000f));
    }
}
