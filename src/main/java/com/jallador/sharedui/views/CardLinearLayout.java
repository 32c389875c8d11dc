/*
 * Draws a LinearLayout as a rounded card with a drop shadow, an optional vertical gradient, an
 * optional top separator line and, on API 21 and later, the theme's selectable-item ripple over
 * it. Styled attributes are read once in the constructor, and the card geometry is built in
 * updateBounds, which onSizeChanged calls when the size really changes. Setters change fields and
 * then call scheduleLayout, which posts one rebuild with the last known size, so several setter
 * calls in a row cost a single rebuild. onDraw fills the cached path with fillPaint, while draw
 * paints the selector after the children so it lies over them.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.ResourceIds;

/**
 * Card like linearLayout
 */
public class CardLinearLayout extends BoundedLinearLayout {

    /**
     * True while a rebuild posted by scheduleLayout is waiting. updateBounds clears it, so a
     * posted rebuild that runs after onSizeChanged already rebuilt returns early, and further
     * setter calls do not post again.
     */
    private boolean layoutPending = false;

    /**
     * Card outline built by createCardPath; it stays null until the view first gets a positive
     * size.
     */
    private Path path;

    private Paint fillPaint;

    /**
     * Card rectangle inside the view, inset by shadowSize so the shadow is drawn within the view's
     * bounds.
     */
    private float left, top, right, bottom;

    private int cardBackgroundColor = Color.WHITE;
    private int gradientFromColor = Color.WHITE;
    private int gradientToColor = Color.WHITE;
    private int separatorColor = 0;
    private Paint separatorPaint;
    private boolean useGradient = false;

    /**
     * Inset of the card from the view edges, and the shadow blur radius; the styled constructor
     * sets both from the single clShadowSize attribute.
     */
    private int shadowSize = DisplayUtils.dpToPx(4);
    private int shadowRadius = DisplayUtils.dpToPx(4);
    private int shadowColor = 0x40000000;

    private int cornerRadiusTopLeft = DisplayUtils.dpToPx(8);
    private int cornerRadiusTopRight = DisplayUtils.dpToPx(8);
    private int cornerRadiusBottomLeft = DisplayUtils.dpToPx(8);
    private int cornerRadiusBottomRight = DisplayUtils.dpToPx(8);

    private Drawable selectorDrawable;

    /**
     * Size last passed to updateBounds; -1 until the first size change, and scheduleLayout does
     * nothing while these are not positive.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    public CardLinearLayout(Context context) {
        super(context);
        initialize();
    }

    public CardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CardLinearLayout);

        cardBackgroundColor = arr.getColor(ResourceIds.StyleableRes.CardLinearLayout_clColor, cardBackgroundColor);
        // Setting either gradient end turns the gradient on, and the solid clColor is then not
        // used for the fill.
        if (arr.hasValue(ResourceIds.StyleableRes.CardLinearLayout_clGradFrom)
                || arr.hasValue(ResourceIds.StyleableRes.CardLinearLayout_clGradTo)) {
            useGradient = true;
            gradientFromColor = arr.getColor(ResourceIds.StyleableRes.CardLinearLayout_clGradFrom, gradientFromColor);
            gradientToColor = arr.getColor(ResourceIds.StyleableRes.CardLinearLayout_clGradTo, gradientToColor);

            // a missing gradient end is derived from the other one by changing its lightness
            float[] hsl = new float[3];
            // Only one end can be missing here. A missing start takes the end color at 85%
            // lightness, so it is darker: lightness 0.6 becomes 0.51.
            if (!arr.hasValue(ResourceIds.StyleableRes.CardLinearLayout_clGradFrom)) {
                ColorUtils.colorToHSL(gradientToColor, hsl);
                hsl[2] = hsl[2] * 0.85f;
                gradientFromColor = ColorUtils.HSLToColor(hsl);
            }

            if (!arr.hasValue(ResourceIds.StyleableRes.CardLinearLayout_clGradTo)) {
                ColorUtils.colorToHSL(gradientFromColor, hsl);
                // A missing end takes the start color at 110% lightness, capped at 1: lightness
                // 0.95 becomes 1.0 rather than 1.045.
                hsl[2] = Math.min(1.0f, hsl[2] * 1.1f);
                gradientToColor = ColorUtils.HSLToColor(hsl);
            }
        }
        shadowRadius = shadowSize = arr.getDimensionPixelSize(ResourceIds.StyleableRes.CardLinearLayout_clShadowSize, shadowSize);
        shadowColor = arr.getColor(ResourceIds.StyleableRes.CardLinearLayout_clShadowColor, shadowColor);
        // Unset corners fall back through other corners: top-right and bottom-left default to
        // top-left, and bottom-right defaults to bottom-left, so setting only clCornerRadTL
        // changes all four.
        cornerRadiusTopLeft = arr.getDimensionPixelSize(ResourceIds.StyleableRes.CardLinearLayout_clCornerRadTL, cornerRadiusTopLeft);
        cornerRadiusTopRight = arr.getDimensionPixelSize(ResourceIds.StyleableRes.CardLinearLayout_clCornerRadTR, cornerRadiusTopLeft);
        cornerRadiusBottomLeft = arr.getDimensionPixelSize(ResourceIds.StyleableRes.CardLinearLayout_clCornerRadBL, cornerRadiusTopLeft);
        cornerRadiusBottomRight = arr.getDimensionPixelSize(ResourceIds.StyleableRes.CardLinearLayout_clCornerRadBR, cornerRadiusBottomLeft);

        separatorColor = arr.getColor(ResourceIds.StyleableRes.CardLinearLayout_clSepColor, separatorColor);

        arr.recycle();

        initialize();
    }


    private void initialize() {
        // ViewGroups skip onDraw unless willNotDraw is cleared, so without this the card would
        // never be painted.
        setWillNotDraw(false);
        setPersistentDrawingCache(PERSISTENT_ALL_CACHES);

        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList.valueOf(
                    getContext().getResources().getColor(ResourceIds.ColorRes.BlueGrey)
            );

            // The selector is the theme's selectableItemBackground; registering this view as its
            // callback lets its state animations redraw the view once verifyDrawable accepts it.
            TypedArray arr = getContext().obtainStyledAttributes(
                    new int[]{android.R.attr.selectableItemBackground});
            selectorDrawable = arr.getDrawable(0);
            arr.recycle();
            selectorDrawable.setCallback(this);
        }
    }

    /**
     * Rebuilds the paint, card rectangle, path and selector bounds for the given size; a zero or
     * negative size is ignored and leaves the previous geometry in place.
     */
    private void updateBounds(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }

        // The gradient shader spans the height, so a gradient paint is rebuilt for every size; a
        // solid paint is created once and then changed in place by the setters.
        if (useGradient || fillPaint == null) {
            createPaint(height);
        }
        // Top and bottom are inset only when a corner on that edge is rounded, so a card with
        // square top corners sits flush with the view's top. Width 300, height 100, shadowSize 8
        // and all corners rounded give left 8, top 8, right 292, bottom 92.
        top = (cornerRadiusTopLeft == 0 && cornerRadiusTopRight == 0) ? 0 : shadowSize;
        bottom = height - ((cornerRadiusBottomLeft == 0 && cornerRadiusBottomRight == 0) ? 0 : shadowSize);
        left = shadowSize;
        right = width - shadowSize;
        path = createCardPath(left, top, right, bottom);
        // Clearing the flag here makes a rebuild already posted by scheduleLayout return without
        // repeating the work.
        layoutPending = false;

        if (selectorDrawable != null) {
            // The selector covers the card rectangle and leaves the shadow margin out.
            selectorDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        }

        invalidate();
    }

    /**
     * Builds fillPaint for either the solid color or a vertical gradient from y 0 to the given
     * height. It then adds the shadow and, when a separator color is set, the 1dp separator paint.
     */
    private void createPaint(int height) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (!useGradient) {
            fillPaint.setColor(cardBackgroundColor);
        } else {
            fillPaint.setShader(new LinearGradient(
                    0, 0, 0, height,
                    gradientFromColor, gradientToColor,
                    Shader.TileMode.CLAMP));
        }

        // shadow layers need software rendering
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        if (shadowColor != 0 && shadowRadius > 0) {
            // The shadow is offset downward by a quarter of its radius: a radius of 8px gives a
            // 2px offset.
            fillPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 4.0f, shadowColor);
        }

        // With a zero separator color separatorPaint stays null, and onDraw skips the line.
        if (separatorColor != 0) {
            separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            separatorPaint.setStyle(Paint.Style.STROKE);
            separatorPaint.setColor(separatorColor);
            separatorPaint.setStrokeWidth(DisplayUtils.dpToPx(1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(path, fillPaint);

        // The separator runs along the card's top edge whenever at least one top corner is square.
        if (separatorPaint != null && (cornerRadiusTopLeft == 0 || cornerRadiusTopRight == 0)) {
            canvas.drawLine(left, top, right, top, separatorPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the background, onDraw and the children first, so the selector drawn
        // afterward lies over the children.
        super.draw(canvas);

        if (selectorDrawable != null) {
            selectorDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        if (selectorDrawable == null) {
            return super.verifyDrawable(who);
        } else {
            return super.verifyDrawable(who) || (who == selectorDrawable);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        // Forwarded so the selector skips straight to its current state without animating, as the
        // framework does for its own drawables.
        super.jumpDrawablesToCurrentState();
        if (selectorDrawable != null) {
            selectorDrawable.jumpToCurrentState();
        }
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (selectorDrawable != null) {
            selectorDrawable.setHotspot(x, y);
        }
    }


    /**
     * Traces the outline clockwise from the end of the top-left corner. Each corner arc sits in a
     * square whose side is twice that corner's radius, so the arc has exactly that radius: right
     * 292 and a top-right radius of 16 give the square from x 260 to 292. A zero radius gives an
     * empty square and a sharp corner. The path is left open, and filling closes it back to the
     * start.
     */
    private Path createCardPath(float left, float top, float right, float bottom) {
        Path path = new Path();

        float trCenterX = right - cornerRadiusTopRight * 2;
        float trCenterY =         top + cornerRadiusTopRight * 2;
        float brCenterX = right - cornerRadiusBottomRight * 2;
        float brCenterY = bottom - cornerRadiusBottomRight * 2;
        float blCenterX =  left + cornerRadiusBottomLeft * 2;
        float blCenterY = bottom - cornerRadiusBottomLeft * 2;
        float tlCenterX =  left + cornerRadiusTopLeft * 2;
        float tlCenterY =        top + cornerRadiusTopLeft * 2;

        path.moveTo(tlCenterX, top);

        path.lineTo(trCenterX, top);
        RectF rect = new RectF(trCenterX, top, right, trCenterY);
        // Angles are in degrees clockwise from the positive x axis, so 270 starts at the top of
        // the arc and the 90-degree sweep ends at its right side.
        path.arcTo(rect, 270, 90);

        path.lineTo(right, brCenterY);
        rect.set(brCenterX, brCenterY, right, bottom);
        path.arcTo(rect, 0, 90);

        path.lineTo(blCenterX, bottom);
        rect.set(left, blCenterY, blCenterX, bottom);
        path.arcTo(rect, 90, 90);

        path.lineTo(left, tlCenterY);
        rect.set(left, top, tlCenterX, tlCenterY);
        path.arcTo(rect, 180, 90);

        return path;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real change of size rebuilds; the saved size is also what scheduleLayout reuses.
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            updateBounds(w, h);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (selectorDrawable != null) {
            // Passes the pressed and focused states on to the selector, and redraws so the change
            // shows.
            selectorDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    /**
     * Defers a rebuild by posting it to the view's message queue. Before the first positive size
     * nothing is posted, because onSizeChanged will build everything with the new values anyway;
     * while a post is waiting, further calls are absorbed by it.
     */
    private void scheduleLayout() {
        if (lastWidth > 0 && lastHeight > 0 && !layoutPending) {
            layoutPending = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!layoutPending) {
                        return;
                    }
                    layoutPending = false;
                    updateBounds(lastWidth, lastHeight);
                }
            });
        }
    }

    public void setCardBackgroundColorRes(int colorId) {
        setCardBackgroundColor(getResources().getColor(colorId));
    }

    public void setCardBackgroundColor(int color) {
        // The current solid paint is recolored at once, and the posted rebuild redraws the view.
        if (cardBackgroundColor != color) {
            cardBackgroundColor = color;
            if (fillPaint != null) {
                fillPaint.setColor(cardBackgroundColor);
            }
            scheduleLayout();
        }
    }

    public void setCardShadowColor(int color) {
        if (shadowColor != color) {
            shadowColor = color;
            if (fillPaint != null) {
                // Reapplies the shadow with the current radius and the same quarter-radius offset
                // that createPaint uses.
                fillPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 4.0f, shadowColor);
            }
            scheduleLayout();
        }
    }

    /**
     * Radii are in pixels, and an unchanged set schedules nothing. New radii take effect through
     * the posted rebuild, which recomputes top, bottom and the path.
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        if (cornerRadiusTopLeft != topLeft
                || cornerRadiusTopRight != topRight
                || cornerRadiusBottomLeft != bottomLeft
                || cornerRadiusBottomRight != bottomRight) {

            cornerRadiusTopLeft = topLeft;
            cornerRadiusTopRight = topRight;
            cornerRadiusBottomLeft = bottomLeft;
            cornerRadiusBottomRight = bottomRight;
            scheduleLayout();
        }
    }

    /**
     * Converts each radius from dp to pixels with DisplayUtils.dpToPx before applying it.
     */
    public void setCornerRadiiDp(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        setCornerRadii(
                DisplayUtils.dpToPx(topLeft),
                DisplayUtils.dpToPx(topRight),
                DisplayUtils.dpToPx(bottomLeft),
                DisplayUtils.dpToPx(bottomRight)
        );
    }
}
