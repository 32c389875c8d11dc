package com.jallador.view.backgrounds;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A rounded panel with a shadow of the given size round it; with square bottom corners when the
 * panel sits on the bottom edge.
 */
public class RoundedShadowDrawable extends Drawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float corner;
    private final int shadowSize;
    private final boolean squareBottom;

    public RoundedShadowDrawable(View view, int color, int cornerSize, int shadowColor, int shadowSize,
                                 boolean squareBottom) {
        fill.setColor(color);
        shadow.setColor(shadowColor);
        this.corner = cornerSize;
        this.shadowSize = shadowSize;
        this.squareBottom = squareBottom;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF outer = new RectF(getBounds());
        RectF inner = new RectF(outer.left + shadowSize, outer.top, outer.right - shadowSize, outer.bottom - shadowSize);
        canvas.drawRoundRect(outer, corner + shadowSize, corner + shadowSize, shadow);
        canvas.drawRoundRect(inner, corner, corner, fill);
        if (squareBottom) {
            canvas.drawRect(inner.left, inner.centerY(), inner.right, inner.bottom, fill);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
