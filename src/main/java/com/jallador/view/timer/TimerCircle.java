/*
 * Draws a filled ring segment that starts at the top and sweeps clockwise by the fraction set
 * through setRatio, in one paint colour. onDraw rebuilds the outer and inner bounding squares only
 * when the view's size differs from the last draw, then drawRing traces the band between them.
 * Callers change the fraction and invalidate to redraw.
 */
package com.jallador.view.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TimerCircle extends View {

    private float ratio = 1;

    private final Path path = new Path();
    private Paint paint;
    private RectF outerRect;
    private RectF innerRect;
    private int viewWidth;
    private int viewHeight;
    private int diameter;

    public TimerCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(0xFF37B7D3);
        paint.setAntiAlias(true);

        // Starts just short of a full turn, so a timer that has not ticked yet shows an almost
        // complete ring.
        setRatio(9999f/10000);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    private void drawRing(Canvas canvas, Paint paint) {
        path.reset();
        // Sweeps are in degrees clockwise from the 3 o'clock position, so 270 is the top. The
        // outer arc runs clockwise by 360*ratio, the inner arc runs back by the same amount, and
        // closing joins them into a band; ratio 0.25 covers the top-right quarter.
        float periMeasure = -360*ratio;
        path.arcTo(outerRect, 270, -periMeasure);
        path.arcTo(innerRect, 270 - periMeasure, periMeasure);

        path.close();
        canvas.drawPath(path, paint);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if( getWidth() != viewWidth || getHeight() != viewHeight) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // The ring fits the smaller side less 6 px, and its thickness is a ninth of that. A
            // 300x200 view gives diameter 194 and stroke 21, an outer square (53,3)-(247,197) and
            // an inner one (74,24)-(226,176).
            diameter = Math.min(viewWidth, viewHeight) - 6;
            int stroke = diameter / 9;

            int l = (viewWidth - diameter) / 2;
            int t = (viewHeight - diameter) / 2;
            int b = diameter + t;
            int r = diameter + l;
            outerRect = new RectF(l, t, r, b);

            int innerDiameter = diameter - stroke * 2;
            innerRect = new RectF(l + stroke, t + stroke, l + stroke + innerDiameter, t + stroke + innerDiameter);
        }

        drawRing(canvas,paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = 1;
        int minh = 1;

        // Take the full size offered by the parent.
        int w = MeasureSpec.getSize(widthMeasureSpec)*minw;
        int h = MeasureSpec.getSize(heightMeasureSpec)*minh;
        setMeasuredDimension(w,h);
    }
}
