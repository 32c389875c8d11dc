/*
 * Draws a toggle switch: a pill-shaped track with a circular thumb, both sized from the view's
 * height. Colors come from resources and can be overridden by XML attributes in init. setValue and
 * toggle change the checked flag and start a 100 ms animation. During it, onDraw eases the thumb
 * position, blends the track color and requests redraws until the time is up. setValueNoAnim and
 * setValueWithoutAnimation only store the flag.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.ResourceIds;

public class SwitchView extends View {
    /**
     * onDraw reads the animation state set by startAnimation, and resets it when the 100 ms window
     * ends.
     */
    boolean animating;
    long animStartTime;
    int radius;
    Paint trackPaint;
    Paint thumbPaint;
    int viewWidth;
    int viewHeight;
    private int backColor;
    private int activeColor;
    boolean checked;
    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public SwitchView(Context context) {
        super(context);
        init(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        //noinspection deprecation
        backColor = context.getResources().getColor(ResourceIds.ColorRes.BlueGrey300);
        //noinspection deprecation
        activeColor = context.getResources().getColor(ResourceIds.ColorRes.Blue500);
        //noinspection deprecation
        int thumbColor = context.getResources().getColor(ResourceIds.ColorRes.White);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.SwitchView);
            // When an attribute is absent, the resource color loaded above is kept.
            backColor = ta.getInt(ResourceIds.StyleableRes.SwitchView_svBackColor, backColor);
            activeColor = ta.getInt(ResourceIds.StyleableRes.SwitchView_svActiveColor, activeColor);
            thumbColor = ta.getInt(ResourceIds.StyleableRes.SwitchView_svSwitchColor, thumbColor);

            ta.recycle();
        }

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(backColor);
        trackPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setAntiAlias(true);
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setValue(boolean checked)
    {
        // Setting the current value again does nothing, so a running animation is not restarted.
        if (this.checked != checked) {
            this.checked = checked;
            startAnimation();
        }
    }

    public void setValueNoAnim(boolean checked)
    {
        this.checked = checked;
    }

    public void setValueWithoutAnimation(boolean checked) {
        this.checked = checked;
    }

    private void startAnimation() {
        animating = true;
        // onDraw compares each frame's wall-clock time against this start time.
        animStartTime = System.currentTimeMillis();
        invalidate();
    }

    public void toggle() {
        checked = !checked;
        startAnimation();
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Radius is half the height, so the rounded ends and the thumb fit vertically; integer
        // division drops the odd pixel, e.g. a height of 31 gives a radius of 15.
        radius = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float position;
        float colorInterpolation = isChecked() ? 1.0f : 0.0f;
        if (!animating) {
            position = checked ? viewWidth - radius : radius;
        }
        else {
            long timeInFrame = System.currentTimeMillis();
            // Inside the window: 50 ms elapsed gives a fraction of 0.5, which the
            // accelerate-decelerate curve keeps at 0.5, putting the thumb halfway along and the
            // color half blended.
            if (timeInFrame < animStartTime + 100) {
                float elapsedFraction = ((float) (timeInFrame - animStartTime) / 100.0f);
                float easedFraction = interpolator.getInterpolation(elapsedFraction);
                colorInterpolation = checked ? easedFraction : 1.0f - easedFraction;
                if (checked) {
                    // The thumb center moves between radius and viewWidth - radius, a distance of
                    // viewWidth - 2 * radius; switching off runs the same path in reverse.
                    position = radius + ((viewWidth - 2 * radius) * easedFraction);
                } else {
                    position = radius + ((viewWidth - 2 * radius) * (1.0f - easedFraction));
                }
                // Schedules another frame so the animation keeps advancing.
                postInvalidate();
            } else {
                // After 100 ms the animation ends and the thumb rests at its final end.
                animating = false;
                animStartTime = 0;
                position = checked ? viewWidth - radius : radius;
            }
        }
        int blendColor = android.support.v4.graphics.ColorUtils.blendARGB(backColor, activeColor, colorInterpolation);
        trackPaint.setColor(blendColor);

        // The track is a rectangle between the two end centers plus a circle at each end, all
        // painted with the blended color.
        canvas.drawRect(radius, 0, viewWidth - radius, viewHeight, trackPaint);
        canvas.drawCircle(radius, radius, radius, trackPaint);
        canvas.drawCircle(viewWidth - radius, radius, radius, trackPaint);
        // The thumb radius is 2 dp smaller than the track ends, leaving a rim of track color
        // around it.
        canvas.drawCircle(position, radius, radius - DisplayUtils.dpToPx(2), thumbPaint);
    }

}
