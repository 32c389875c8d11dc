/*
 * Draws a bitmap, or a flat colour, clipped to a circle centred in the drawable's bounds and
 * shrunk by an inset. The constructors set up the paint and record the bitmap's size.
 * onBoundsChange then computes the centre and radius and, for bitmaps, a shader matrix that scales
 * the image to cover the inset area. draw fills that circle with the paint, and subclasses read
 * centerX, centerY and radius to draw over it.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleBitmapDrawable extends Drawable {
    /**
     * These are set only by onBoundsChange, so they stay zero and draw paints nothing until bounds
     * are given.
     */
    protected float centerX;
    protected float centerY;
    protected float radius;
    private final BitmapShader shader;
    RectF bounds = new RectF();
    private final Paint paint;
    /**
     * Pixel size of the source bitmap, used to fit it to the bounds. It is zero for the
     * colour-only form.
     */
    private int width;
    private int height;
    /**
     * Pixels kept clear between each edge of the bounds and the circle.
     */
    private final int inset;

    /**
     * color goes straight to Paint.setColor, so it must be an ARGB colour value.
     */
    public CircleBitmapDrawable(int color, int inset) {
        shader = null;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        this.inset = inset;
        width = 0;
        height = 0;
        bounds.set(0, 0, width, height);
    }

    public CircleBitmapDrawable(Context context, int resourceId, int inset) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        this.inset = inset;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bounds.set(0, 0, width, height);
    }

    public CircleBitmapDrawable(Bitmap bitmap, int inset) {
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        this.inset = inset;
        width = bitmap != null ? bitmap.getWidth() : 0;
        height = bitmap != null ? bitmap.getHeight() : 0;
        bounds.set(0, 0, width, height);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        centerX = bounds.width() / 2.0f;
        centerY = bounds.height() / 2.0f;
        // This is the largest circle that fits in the bounds, less the inset. Bounds of 100 by 60
        // with inset 5 give a centre of (50, 30) and a radius of 25.
        radius = Math.min(centerX, centerY) - inset;

        // Image position matrix
        if (shader != null) {
            RectF drawableBounds = new RectF();
            drawableBounds.set(bounds);
            drawableBounds.inset(inset, inset);
            Matrix mat = new Matrix();
            mat.reset();
            // Scaling keeping proportion
            float scale;
            float dx = 0;
            float dy = 0;
            // Cross-multiplied aspect test. An image wider than the target is scaled to the
            // target's height and centred horizontally through dx; otherwise it is scaled to the
            // width and centred vertically through dy. Either way the image covers the area, and
            // the circle crops the excess.
            if (width * drawableBounds.height() > drawableBounds.width() * height) {
                scale = drawableBounds.height() / (float) height;
                dx = (drawableBounds.width() - width * scale) * 0.5f;
            } else {
                scale = drawableBounds.width() / (float) width;
                dy = (drawableBounds.height() - height * scale) * 0.5f;
            }
            mat.setScale(scale, scale);
            // Rounding dx and dy to whole pixels and adding the inset places the scaled image
            // inside the inset area, measured from the origin.
            mat.postTranslate((int) (dx + 0.5f) + inset, (int) (dy + 0.5f) + inset);
            shader.setLocalMatrix(mat);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }
}
