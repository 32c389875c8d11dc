/*
 * Draws a loading ring: a full track with a progress arc over it that grows clockwise from the top
 * as time passes and stops at 90%. startSpinning records the start time and triggers a redraw.
 * While spinning, each onDraw computes progress from the clock and posts another invalidate, so
 * frames keep coming for as long as the view is drawn.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.ResourceIds.ColorRes;

public class LoadingCircleView extends View {
    private RectF arcBounds;
    private Paint trackPaint;
    private Paint progressPaint;
    private boolean spinning;
    private long animationStartTime;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        setWillNotDraw(false);

        arcBounds = new RectF();
        trackPaint = new Paint();
        progressPaint = new Paint();

        trackPaint.setColor(getResources().getColor(ColorRes.WinterBlue200));
        progressPaint.setColor(getResources().getColor(ColorRes.Blue500));

        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);

        trackPaint.setStrokeWidth(DisplayUtils.dpToPx(4));
        progressPaint.setStrokeWidth(DisplayUtils.dpToPx(4));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startSpinning(long startTimeMillis) {
        spinning = true;
        animationStartTime = startTimeMillis;
        postInvalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public long getAnimationStartTime() {
        return animationStartTime;
    }

    // Each 15 second round fills half of the remaining arc; capped at 90%
    private float getLoadingProgress() {
        long duration = 1000 * 15;
        // Elapsed time is read from the wall clock, so the start time passed to startSpinning must
        // come from System.currentTimeMillis as well.
        long time = System.currentTimeMillis() - animationStartTime;
        float p = (time % duration) / (float) duration;
        // At 20 s, p = 5/15 and round = 1, so progress = 0.5 + 0.333 × 0.25 ≈ 0.58. Successive
        // rounds end at 0.5, 0.75 and 0.875, and the cap stops progress at 0.9 during the fourth
        // round.
        int round = (int) Math.floor(time / (float) duration);
        float prevRoundsSum = 0f;
        float d = 0.5f;
        for (int i = 0; i < round; i++) {
            prevRoundsSum += d;
            d *= 0.5f;
        }
        float progress = prevRoundsSum + p * d;
        return progress > 0.9f ? 0.9f : progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinning) {
            // The arc sits in a square at the top-left, sized by the shorter side. It is inset by
            // 2 dp so that half of the 4 dp stroke is not clipped.
            float size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            final float m = DisplayUtils.dpToPx(2);
            arcBounds.set(m, m, size - m, size - m);
            canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
            canvas.drawArc(arcBounds, -90, 360 * getLoadingProgress(), false, progressPaint);
            postInvalidate();
        }
    }
}
