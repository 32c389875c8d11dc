package com.jallador.view.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown bar: the time-left part shrinks over the set number of seconds. When the time is up
 * the parent's click handler is fired, as with TimerView.
 */
public class TimerBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RectF rect = new RectF();
    private float cornerRadius;
    private int seconds;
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

    public TimerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xffdadce0);
        leftPaint.setColor(0xff1e88e5);
    }

    public void setTrackColor(int color) {
        trackPaint.setColor(color);
    }

    public void setTimeLeftColor(int color) {
        leftPaint.setColor(color);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    /** The countdown length in seconds. */
    public void setTime(int seconds) {
        this.seconds = seconds;
    }

    public void start() {
        handler.removeCallbacks(tick);
        startedAt = SystemClock.uptimeMillis();
        running = seconds > 0;
        if (running) {
            handler.postDelayed(tick, 100);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void reset() {
        stop();
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    private float fractionLeft() {
        if (seconds <= 0) {
            return 0;
        }
        return Math.max(0, 1 - (SystemClock.uptimeMillis() - startedAt) / (seconds * 1000f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, trackPaint);
        rect.right = getWidth() * (running ? fractionLeft() : 0);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, leftPaint);
    }
}
