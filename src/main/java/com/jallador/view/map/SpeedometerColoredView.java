/*
 * Draws a colored circular band over the view's image. It can draw a full ring and, on top of it,
 * an arc covering sweep degrees clockwise from the bottom of the circle. The circle geometry is
 * recomputed in onDraw only when the view's size changes. The setters only change stored state and
 * do not invalidate, so their effect shows on the next draw.
 */
package com.jallador.view.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jallador.R;

public class SpeedometerColoredView extends ImageView {

    /**
     * Resolved from resources once, during construction. Color index 2 selects it for both the
     * fill and the ring.
     */
    private final int sweetRedColor = getResources().getColor(R.color.RedSweet);

    private RectF innerRect;
    private RectF outerRect;
    private int diameter;
    private int lastWidth;
    private int lastHeight;
    /**
     * The sweep is in degrees, measured clockwise from 90, which is the bottom of the circle in
     * Android's angle system.
     */
    private float sweep = 0.f;
    private final Path arcPath = new Path();
    private final Path ringPath = new Path();
    private boolean ring = false;
    private Paint fillPaint;
    private Paint ringPaint;

    public SpeedometerColoredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(sweetRedColor);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0x99BEC7CC);

        if(this.isInEditMode()) {
            // In the layout editor the view previews a 120 degree arc.
            setSweep(120);
        }
    }

    public void setSweep(float startSweep) {
        sweep = startSweep;
    }

    /**
     * Index 2 selects the resource color and 1 selects the fixed ARGB value. Any other index keeps
     * the current fill color.
     */
    public void setColor(int colorIndex) {
        if(colorIndex == 2) {
            fillPaint.setColor(sweetRedColor);
        } else if(colorIndex == 1) {
            fillPaint.setColor(0x99BEC7CC);
        }
    }

    /**
     * When ring is false the ring paint is left unchanged and the ring is simply not drawn.
     */
    public void setRingStyle(boolean ring, int colorIndex) {
        this.ring = ring;
        if(ring) {
            if(colorIndex == 2) {
                ringPaint.setColor(sweetRedColor);
            } else if(colorIndex == 1) {
                ringPaint.setColor(0x99BEC7CC);
            }
        }
    }

    private void drawArc(Canvas canvas, Paint paint) {
        arcPath.reset();
        // The outer arc runs forward and the inner arc runs back over the same angles, so closing
        // the path yields a band one stroke wide. With sweep 120 the band spans 90 to 210 degrees.
        arcPath.arcTo(outerRect, 90, sweep);
        arcPath.arcTo(innerRect, 90 + sweep, -sweep);
        arcPath.close();
        canvas.drawPath(arcPath, paint);
    }

    private void drawRing(Canvas canvas, Paint paint) {
        if(ring) {
            ringPath.reset();
            // The ovals wind in opposite directions, so under the default non-zero fill the inner
            // disc cancels out and only the band is painted.
            ringPath.addOval(outerRect, Path.Direction.CW);
            ringPath.addOval(innerRect, Path.Direction.CCW);
            ringPath.close();
            canvas.drawPath(ringPath, paint);
        }
    }

    /**
     * Manually render this view (on top of the default canvas drawing)
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // lastWidth and lastHeight start at 0, so the first draw at a nonzero size builds the
        // rects.
        if(getWidth() != lastWidth || getHeight() != lastHeight) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            // For 200x150 this gives diameter 144, stroke 9 and offsets 28 and 3. The outer rect
            // is then (28,3,172,147) and the inner rect is (37,12,163,138).
            diameter = Math.min(lastWidth, lastHeight) - 6;
            int strokeWidth = diameter / 16;
            int offsetx = (lastWidth - diameter) / 2;
            int offsety = (lastHeight - diameter) / 2;
            outerRect = new RectF(offsetx, offsety, offsetx + diameter, offsety + diameter);
            innerRect = new RectF(offsetx + strokeWidth, offsety + strokeWidth, offsetx + strokeWidth + (diameter - strokeWidth * 2), offsety + strokeWidth + (diameter - strokeWidth * 2));
        }

        // arc mask
        if(outerRect != null && innerRect != null) {  // the rects stay null until the view has a size
            // The ring is painted first so the arc is drawn on top of it.
            drawRing(canvas, ringPaint);
            drawArc(canvas, fillPaint);
        }
    }
}
