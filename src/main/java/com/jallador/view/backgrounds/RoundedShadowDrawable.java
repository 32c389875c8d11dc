/*
 * Draws the panel as a rounded rectangle inset from its bounds so the shadow has room. When the
 * bottom is not rounded, a shadowless rectangle is painted over the lower half to square off those
 * corners. Alpha and colour filter go to the one paint, and the fill copies that paint, so both
 * shapes take them.
 */
package com.jallador.view.backgrounds;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A panel background: a filled rectangle with rounded top corners, and rounded bottom corners
 * too when roundBottom, over a soft shadow of shadowSize around it. The view gets a software
 * layer, which the shadow needs.
 */
public class RoundedShadowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int cornerRadius;
    private final int shadowSize;
    private final boolean roundBottom;

    public RoundedShadowDrawable(View view, int color, int cornerRadius, int shadowColor, int shadowSize,
            boolean roundBottom) {
        this.cornerRadius = cornerRadius;
        this.shadowSize = shadowSize;
        this.roundBottom = roundBottom;
        paint.setColor(color);
        // With a shadowSize of 0 or less there is no shadow and no layer change.
        if (shadowSize > 0) {
            paint.setShadowLayer(shadowSize, 0, 0, shadowColor);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The shape is inset by shadowSize on the left, right and bottom but not the top, so the
        // shadow shows at the sides and below. For example, bounds of 200 by 100 with a shadow of
        // 8 give an area from 8 to 192 across and 0 to 92 down.
        RectF area = new RectF(bounds.left + shadowSize, bounds.top, bounds.right - shadowSize,
                bounds.bottom - shadowSize);
        canvas.drawRoundRect(area, cornerRadius, cornerRadius, paint);
        // The rectangle covers the lower half of the area, so it squares off the bottom corners
        // only when cornerRadius is at most half the area's height.
        if (!roundBottom) {
            Paint fill = new Paint(paint);
            // The copy keeps the colour, alpha and filter but drops the shadow, so the cover
            // rectangle adds no second shadow.
            fill.clearShadowLayer();
            canvas.drawRect(area.left, area.centerY(), area.right, area.bottom, fill);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded corners and the shadow leave some pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
