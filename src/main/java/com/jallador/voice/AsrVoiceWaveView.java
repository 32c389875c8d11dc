/*
 * Shows a scrolling strip of level bars, one slot per segmentWidth pixels. setSegmentWidth sizes
 * the slot array from the view's width, and the step runnable reposts itself every animationSpeed
 * milliseconds while running. Each step shifts every level one slot left and appends the
 * provider's newest value on the right, then redraws. start() begins the loop, and detaching from
 * the window ends it.
 */
package com.jallador.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The level of the voice being heard, as bars that move right to left: every animation step the
 * newest level (0 to 1) from the provider comes in on the right.
 */
public class AsrVoiceWaveView extends View {
    public interface WaveValueProvider {
        float getWaveValue();

        void updateSegmentWidth();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WaveValueProvider provider;
    /**
     * Stays empty until setSegmentWidth sizes it, so before that onDraw draws nothing and each
     * step only redraws.
     */
    private float[] levels = new float[0];
    private int segmentWidth = 1;
    private int animationSpeed = 100;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (levels.length > 0) {
                // Shifting left drops the oldest level at index 0 and frees the last slot for the
                // new one.
                System.arraycopy(levels, 1, levels, 0, levels.length - 1);
                levels[levels.length - 1] = provider == null ? 0 : provider.getWaveValue();
            }
            invalidate();
            postDelayed(this, animationSpeed);
        }
    };

    public AsrVoiceWaveView(Context context) {
        this(context, null);
    }

    public AsrVoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveValueProvider(WaveValueProvider provider) {
        this.provider = provider;
    }

    public void setSegmentWidth(int segmentWidth) {
        this.segmentWidth = Math.max(1, segmentWidth);
        // Width 300 and segment 4 give 76 slots; before layout, width 0 still gives 1. Any levels
        // held so far are cleared.
        levels = new float[Math.max(1, getWidth() / this.segmentWidth + 1)];
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** Milliseconds between two steps. */
    public void setAnimationSpeed(int millis) {
        animationSpeed = millis;
    }

    public void start() {
        running = true;
        // Removing a pending step first keeps repeated start() calls from running two chains at
        // double speed.
        removeCallbacks(step);
        post(step);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (provider != null) {
            // Lets the provider set a new segment width for the new size, since the slot count
            // depends on the width.
            provider.updateSegmentWidth();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        for (int i = 0; i < levels.length; i++) {
            // Silence still shows a 2 px line; with height 100, level 0.5 gives half 25, a bar
            // from 25 to 75.
            float half = Math.max(1, levels[i] * middle);
            // The 1 px inset on each side leaves a 2 px gap between neighbouring bars.
            canvas.drawRect(i * segmentWidth + 1, middle - half, (i + 1) * segmentWidth - 1, middle + half, paint);
        }
    }
}
