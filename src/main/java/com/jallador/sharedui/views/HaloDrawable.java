/*
 * Draws a circular image or colour with a ring and a shadow around its edge; the ring starts
 * white. Each constructor grows the parent's inset by the stroke and shadow widths, so the picture
 * shrinks to leave room for them. draw then paints the ring over the parent's circle, using the
 * radius that onBoundsChange computed.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jallador.sharedui.DisplayUtils;

public class HaloDrawable extends CircleBitmapDrawable {

    private final Paint ringPaint;
    private final int strokeDp;

    public HaloDrawable(Bitmap bitmap, int inset, int strokeSize) {
        // The shadow defaults to 2 dp.
        this(bitmap, inset, strokeSize, 2);
    }

    public HaloDrawable(Bitmap bitmap, int inset, int strokeSize, int shadowSize) {
        // Here inset is added in pixels, while stroke and shadow are converted from dp. The colour
        // constructor below converts all three from dp.
        super(bitmap, DisplayUtils.dpToPx(strokeSize + shadowSize) + inset);
        strokeDp = strokeSize;
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(DisplayUtils.dpToPx(strokeDp));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setShadowLayer(DisplayUtils.dpToPx(shadowSize), 0.0f, 0.0f, 0x77000000);
    }

    public HaloDrawable(Context context, int resourceId, int inset, int strokeSize, int shadowSize) {
        super(context, resourceId, DisplayUtils.dpToPx(strokeSize + shadowSize) + inset);
        strokeDp = strokeSize;
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(DisplayUtils.dpToPx(strokeDp));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setShadowLayer(DisplayUtils.dpToPx(shadowSize), 0.0f, 0.0f, 0x77000000);
    }

    public HaloDrawable(int color, int insetDp, int strokeDp, int shadowDp) {
        super(color, DisplayUtils.dpToPx(strokeDp + shadowDp + insetDp));
        this.strokeDp = strokeDp;
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(DisplayUtils.dpToPx(strokeDp));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Only the colour form skips the shadow, which it does when shadowDp is zero or less.
        if (shadowDp > 0) {
            ringPaint.setShadowLayer(DisplayUtils.dpToPx(shadowDp), 0.0f, 0.0f, 0x77000000);
        }
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidateSelf();
    }

    public int getRingColor() {
        return ringPaint.getColor();
    }

    public void setRingShadow(int size, int color) {
        ringPaint.setShadowLayer(DisplayUtils.dpToPx(size), 0.0f, 0.0f, color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The stroke is centred half its width inside the radius. The ring's outer edge therefore
        // lies on the circle's edge, and the ring covers the outermost stroke width of the image.
        canvas.drawCircle(centerX, centerY, radius - DisplayUtils.dpToPx(strokeDp) / 2, ringPaint);
    }
}
