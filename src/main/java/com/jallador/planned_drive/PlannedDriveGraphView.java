package com.jallador.planned_drive;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The traffic curve of one planned-drive option: its values (0 fastest to 1 slowest) drawn as a
 * filled curve that grows in from the side the list scrolls from.
 */
public class PlannedDriveGraphView extends View {
    /** While true (the list scrolls fast) no graph starts its animation. */
    public static boolean animationsOnHold;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] values;
    private float progress;
    private boolean fromTop;
    private boolean animated;

    public PlannedDriveGraphView(Context context) {
        this(context, null);
    }

    public PlannedDriveGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff4fa3d9);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setValues(float[] values) {
        this.values = values;
        animated = false;
        progress = 0;
        invalidate();
    }

    public float[] getValues() {
        return values;
    }

    public boolean hasAnimated() {
        return animated;
    }

    /** Grows the curve in; collapsed means it comes from the top. */
    public void animateValues(boolean collapsed) {
        fromTop = collapsed;
        animated = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values == null || values.length < 2) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        Path path = new Path();
        path.moveTo(fromTop ? 0 : width, 0);
        for (int i = 0; i < values.length; i++) {
            float y = height * i / (values.length - 1);
            float x = width * values[i] * progress;
            path.lineTo(fromTop ? x : width - x, y);
        }
        path.lineTo(fromTop ? 0 : width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
