/*
 * A pill-shaped button container whose geometry is rebuilt by buildShapes from the current size,
 * colours and flags and then painted in onDraw as a shadowed fill plus an optional ring inset
 * along the same outline. The ring serves three uses: an outline track, a countdown that grows
 * around the pill and can click the button when time runs out, and a static progress arc set by
 * setProgress. Most setters store a value and then call buildShapes, which recreates fillPaint and
 * timerPath. Pressing animates colour, scale and shadow. Enabling or disabling resets child colour
 * filters or dims the whole view with disabledAlpha.
 */
package com.jallador.sharedui.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.jallador.sharedui.ResourceIds;

/**
 * Child views sit inside the pill; the drawing in onDraw goes behind them because it runs before
 * the children are drawn.
 */
public class OvalButton extends FrameLayout {

    private Paint fillPaint;
    private Path timerPath;
    private Paint timerPaint;
    /**
     * Base colour set by attributes or setters; fillColor starts equal to it and is moved towards
     * a darker shade while pressed.
     */
    private int color = Color.WHITE;
    private int fillColor = Color.WHITE;
    private float disabledAlpha = 0.3f;
    private int gradientFrom = Color.WHITE;
    private int gradientTo = Color.WHITE;
    private boolean useGradient=false;
    /**
     * Ring colours: the track is the full ring behind the timer, and timeColor is the dashed part
     * that shows elapsed time or progress.
     */
    private int trackColor = 0xffff6633;
    private int timeColor = 0xff3366ff;
    private int shadowColor = 0x77000000;
    private int timerDuration;
    /**
     * Negative sizes mean "not set from attributes"; initPaints replaces them with density-based
     * defaults.
     */
    private int shadowSize= -1;
    private int currentShadowSize=-1;
    /**
     * Wall-clock start of the running timer in milliseconds; 0 means stopped, and stopTimer relies
     * on this to end the animation.
     */
    private long timerStart;
    private int timerDistance=-1;
    private int timerStrokeSize=-1;
    private boolean timerEnabled = false;
    private boolean outline = false;
    private float pathLength;
    private PathEffect dashEffect;
    private boolean progressActive =false;
    /**
     * Last size seen by onSizeChanged, so shapes are rebuilt only when the size really changes.
     */
    private int lastWidth=-1;
    private int lastHeight=-1;
    private float density;
    private Path fillPath;
    private boolean pressed = false;
    private Paint trackPaint;
    /**
     * Size used for the shapes, -1 until the view is first sized; setters check it before
     * rebuilding.
     */
    private int width=-1;
    private int height=-1;
    private boolean performTapOnEnd=true;
    private boolean disableBackground;
    /**
     * Timeout posted by the latest startTimerAnimation, kept so a restart can remove it and only
     * one click is ever pending.
     */
    private Runnable pendingTimeout;

    public OvalButton(Context context) {
        super(context);
        initPaints(context);
    }

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints(context);
    }

    public OvalButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OvalButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initPaints(context);
    }

    /**
     * Reads the styled attributes and fills in one gradient end when only the other is given: a
     * missing start takes the end colour with HSL lightness times 0.85 (0.6 becomes 0.51), and a
     * missing end takes the start with lightness times 1.1, capped at 1 (0.6 becomes 0.66, 0.95
     * becomes 1.0).
     */
    void readAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.OvalButton);
        timerEnabled = a.getBoolean(ResourceIds.StyleableRes.OvalButton_obTimer, timerEnabled);
        outline = a.getBoolean(ResourceIds.StyleableRes.OvalButton_obOutline, outline);
        color = a.getColor(ResourceIds.StyleableRes.OvalButton_obColor, color);
        fillColor = color;
        disabledAlpha = a.getFloat(ResourceIds.StyleableRes.OvalButton_obDisabledAlpha,disabledAlpha);
        if (a.hasValue(ResourceIds.StyleableRes.OvalButton_obGradFrom) || a.hasValue(ResourceIds.StyleableRes.OvalButton_obGradTo)){
            useGradient=true;
            gradientFrom = a.getColor(ResourceIds.StyleableRes.OvalButton_obGradFrom,gradientFrom);
            gradientTo = a.getColor(ResourceIds.StyleableRes.OvalButton_obGradTo,gradientTo);
            float[] hsl = new float[3];
            if (!a.hasValue(ResourceIds.StyleableRes.OvalButton_obGradFrom)){
                ColorUtils.colorToHSL(gradientTo,hsl);
                hsl[2]= hsl[2] * 0.85f;
                gradientFrom = ColorUtils.HSLToColor(hsl);
            }
            if (!a.hasValue(ResourceIds.StyleableRes.OvalButton_obGradTo)){
                ColorUtils.colorToHSL(gradientFrom,hsl);
                hsl[2]= Math.min(1,hsl[2] * 1.1f);
                gradientTo = ColorUtils.HSLToColor(hsl);
            }
        }
        shadowSize = a.getDimensionPixelSize(ResourceIds.StyleableRes.OvalButton_obShadowSize, shadowSize);
        currentShadowSize=shadowSize;
        shadowColor = a.getColor(ResourceIds.StyleableRes.OvalButton_obShadowColor, shadowColor);
        trackColor = a.getColor(ResourceIds.StyleableRes.OvalButton_obTrackColor, trackColor);
        timeColor = a.getColor(ResourceIds.StyleableRes.OvalButton_obTimeColor, timeColor);
        timerDistance = a.getDimensionPixelSize(ResourceIds.StyleableRes.OvalButton_obTimerDistance, timerDistance);
        timerStrokeSize = a.getDimensionPixelSize(ResourceIds.StyleableRes.OvalButton_obTimerSize, timerStrokeSize);
        disableBackground=a.getBoolean(ResourceIds.StyleableRes.OvalButton_obDisableBackground, disableBackground);
        a.recycle();
        // In outline mode the gap between the fill and the ring becomes half the stroke width.
        if (outline){
            timerDistance= timerStrokeSize /2;
        }
    }

    public void enableTimer(){
        timerEnabled=true;
        initPaints(getContext());
        updateSize(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setPerformTapOnEnd(boolean performOnClickAtEnd){
        this.performTapOnEnd=performOnClickAtEnd;
    }

    /**
     * Fills in defaults for any size still negative (at density 2: shadow 10 px, ring gap 6 px,
     * stroke 8 px) and creates the ring paints only when the timer or outline is on, so timerPaint
     * and trackPaint stay null otherwise.
     */
    void initPaints(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        if (shadowSize<0){
            shadowSize = (int) (5 * density);
            currentShadowSize=shadowSize;
        }
        if (timerDistance<0)
            timerDistance = (int) (3 * density);
        if (timerStrokeSize<0)
            timerStrokeSize = (int) (4 * density);
        // A ViewGroup skips onDraw by default, so drawing must be turned on for the pill to show.
        setWillNotDraw(false);
        setPersistentDrawingCache(PERSISTENT_ALL_CACHES);
        if (timerEnabled || outline) {
            trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setColor(trackColor);
            trackPaint.setStrokeWidth(timerStrokeSize);
            timerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            timerPaint.setStyle(Paint.Style.STROKE);
            timerPaint.setColor(Color.TRANSPARENT);
            timerPaint.setStrokeWidth(0);
            timerPaint.setPathEffect(dashEffect);
        }
        if (disableBackground){
            removeBackground();
        }
    }

    /**
     * Keeps the shape at least as wide as it is tall: a 300x100 view uses 300x100, while a 100x200
     * view uses 100x100, so buildPillPath gets a circle and never overlapping end arcs.
     */
    private void updateSize(int w, int h) {
        if (w>h){
            width=w;
            height=h;
            buildShapes(w, h);
        }else {
            width=w;
            height=w;
            buildShapes(w, w);
        }
    }

    private StateListDrawable stateBackground;
    /**
     * Recreates fillPaint and both paths for a w by h area; negative sizes (the view has not been
     * sized yet) return early after the background is cleared.
     */
    private void buildShapes(int w, int h) {
        if (stateBackground!=null){
            setBackgroundDrawable(null);
            stateBackground=null;
        }
        if (w<0 || h<0) return;
        int shadowColor= this.shadowColor;
        // A disabled button loses its shadow; the press animation later scales currentShadowSize
        // down from shadowSize.
        if (isEnabled())
            currentShadowSize=shadowSize;
        else
            currentShadowSize=0;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (!useGradient) {
            fillPaint.setColor(fillColor);
        }else {
            fillPaint.setShader(new LinearGradient(0,0,0,h,gradientFrom,gradientTo, Shader.TileMode.CLAMP));
        }
        if (!outline)
            fillPaint.setShadowLayer(currentShadowSize /2f, 0,  currentShadowSize /4f, shadowColor);
        // Shadow layers on paths need software rendering, because hardware-accelerated canvases
        // draw them only for text on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float inset = 0;
        // Outline mode pushes the fill outward by half the ring gap so that the ring sits over its
        // edge instead of inside it.
        if (outline)
            inset=-timerDistance/2;
        // Example with shadow 10 and a 300x100 area: the fill spans 10..290 by 10..90, a pill with
        // end radius 40; with a ring gap of 6 the ring path spans 16..284 by 16..84.
        float top = shadowSize+inset;
        float bottom = h- shadowSize -inset;
        float left = shadowSize+inset;
        float right = w- shadowSize -inset;
        fillPath = buildPillPath(left, top, right, bottom);
        if ((timerEnabled|| outline) && fillPath!=null){
            float timerOffset=timerDistance;
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            timerPath = buildPillPath(left + timerOffset, top + timerOffset, right - timerOffset, bottom - timerOffset);
            // The perimeter length drives every dash pattern, so it must be measured again
            // whenever the ring path changes.
            pathLength = new PathMeasure(timerPath, false).getLength();
            timerPaint.setColor(timeColor);
            timerPaint.setStrokeWidth(timerStrokeSize);
            // In the layout editor a fixed dash pattern stands in for a running timer.
            if (isInEditMode()){
                DashPathEffect effect = new DashPathEffect(new float[]{10f, 100f}, 5f);
                timerPaint.setPathEffect(effect);
            }
        }
        if (!outline) {
            // This second shadow call replaces the one above, so the shadow in effect uses a
            // quarter of currentShadowSize as blur and an eighth as downward offset.
            fillPaint.setShadowLayer(currentShadowSize / 4f, 0, currentShadowSize / 8f, shadowColor);
        }
        if (!isEnabled()){
            setDisabledDrawables(this);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled){
            applyColorFilter(this, null, 0xff);
        }else {
            setDisabledDrawables(this);
        }
        if (width>0 && height>0)
            buildShapes(width,height);
        invalidate();
    }

    /**
     * Walks the view tree depth first, setting the filter and alpha on each ImageView drawable and
     * the filter on each background. Only descendant backgrounds get the alpha, and the root
     * view's own alpha is reset to 1.
     */
    private void applyColorFilter(View view, ColorMatrixColorFilter filter, int alfa) {
        if (view instanceof ViewGroup){
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                applyColorFilter(vg.getChildAt(i), filter, alfa);
            }
        }
        if (view instanceof ImageView){
            ImageView iv = (ImageView) view;
            Drawable drawable = iv.getDrawable();
            if (drawable!=null){
                drawable.setColorFilter(filter);
                drawable.setAlpha(alfa);
            }
        }
        Drawable background = view.getBackground();
        if (background!=null){
            background.setColorFilter(filter);
            if (view!=this)
                background.setAlpha(alfa);
        }
        if (view==this)
            setAlpha(1f);
    }


    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A child added while disabled leads to the container's alpha being set again.
        if (!isEnabled()){
            setDisabledDrawables(child);
        }
    }

    /**
     * Dims this whole container, children included, so the child argument does not need handling
     * on its own.
     */
    private void setDisabledDrawables(View child) {
        setAlpha(disabledAlpha);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // A child removed while disabled gets its filters cleared and its alpha restored, so it
        // does not stay dimmed elsewhere.
        if (!isEnabled()){
            applyColorFilter(child,null,0xff);
        }
    }

    /**
     * Shows a static ring covering progress percent of the perimeter, starting from the top
     * centre. It needs timerPaint and timerPath, so the timer or outline must be on and the view
     * must already be sized. A negative value turns the arc off.
     */
    public void setProgress(float progress) {
        if (progress>=0) {
            progressActive = true;
            Path path = timerPath;
            pathLength = new PathMeasure(path, false).getLength();
            timerPaint.setColor(timeColor);
            timerPaint.setStrokeWidth(timerStrokeSize);
            // With dashes {L, L} and phase (1 - f) * L, only f * L of the ring is drawn: L = 400
            // and progress 25 give phase 300, so 100 px are drawn before a 400 px gap.
            float fraction = progress / 100;
            float[] floats = {pathLength, pathLength};
            float dashPhase = (1-fraction)*pathLength;
            dashEffect = new DashPathEffect(floats, dashPhase);
            timerPaint.setPathEffect(dashEffect);
            invalidate();
        }else {
            progressActive = false;
            dashEffect=null;
        }
    }

    /**
     * The path starts and ends at the top centre: right along the top edge, a clockwise half arc
     * down the right end, left along the bottom, and a half arc up the left end. Dash phases
     * therefore count from the top centre, and the end radius is half of bottom minus top.
     */
    private Path buildPillPath(float left, float top, float right, float bottom) {
        Path path = new Path();
        float pillHeight = (bottom-top);
        float centerX = (right+left)/2;
        path.moveTo(centerX,top);
        path.lineTo(right - pillHeight / 2, top);
        RectF rect = new RectF(right - pillHeight, top, right, bottom);
        path.arcTo(rect, 270, 180);
        path.lineTo(left + pillHeight / 2, bottom);
        rect.set(left, top, left + pillHeight, bottom);
        path.arcTo(rect, 90, 180);
        path.lineTo(centerX,top);
        return path;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (lastWidth != w || lastHeight != h) {
            lastWidth = w;
            lastHeight = h;
            updateSize(w, h);
            // requestLayout follows the rebuild so the new shape size goes through measure and
            // layout again.
            postInvalidate();
            requestLayout();
        }
    }

    /**
     * Turns the timer on, sets its length and starts it at once; a timer running from an earlier
     * call has its timeout replaced.
     */
    public void startTimer(int milliseconds){
        enableTimer();
        setTimerDuration(milliseconds);
        startTimerAnimation();
    }

    public OvalButton setTimerDuration(int milliseconds){
        timerDuration=milliseconds;
        return this;
    }

    /**
     * Animates the ring from empty to full over timerDuration: the value runs from 1 to 0 and the
     * phase value * L leaves (1 - value) * L drawn. A timeout posted for the same duration clicks
     * the button, unless tapping is turned off or stopTimer has cleared timerStart. Nothing
     * happens unless the timer is enabled.
     */
    public void startTimerAnimation(){
        if (timerEnabled) {
            timerStart = System.currentTimeMillis();
            final ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            final Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    if (performTapOnEnd && timerStart>0) {
                        animator.cancel();
                        performClick();
                    }
                }
            };
            removeCallbacks(pendingTimeout);
            pendingTimeout = timeout;
            postDelayed(timeout, timerDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // After stopTimer the next frame ends the animation and drops the timeout.
                    // end() sends one more update with value 0, and the non-zero check keeps that
                    // frame from entering here again.
                    if (timerStart == 0 && fraction!=0f){
                        animator.end();
                        removeCallbacks(timeout);
                        fraction=0f;
                    }
                    float dashPhase = fraction*pathLength;
                    float[] floats = {pathLength, pathLength};
                    DashPathEffect dashEffect = new DashPathEffect(floats, dashPhase);
                    timerPaint.setPathEffect(dashEffect);
                    invalidate();
                }
            });
            animator.setDuration(timerDuration);
            animator.start();
        }
    }

    public void stopTimer() {
        timerStart=0;
        invalidate();
    }

    /**
     * True only while a start is recorded and more than timerDuration ms have passed: a start at
     * 1000 and a duration of 3000 become elapsed after 4000.
     */
    public boolean isTimerElapsed(){
        return timerStart!=0 && System.currentTimeMillis()>timerDuration+ timerStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fillPath!=null)
            canvas.drawPath(fillPath,fillPaint);
        // The track shows for outline mode or while a timer or progress is active; the coloured
        // dash on top shows only in the latter two cases.
        if (timerPath!=null && (outline || timerStart>0 || progressActive)){
            canvas.drawPath(timerPath,trackPaint);
            if (timerStart>0 || progressActive){
                canvas.drawPath(timerPath,timerPaint);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isClickable()) {
            boolean pressed = false;
            for (int a : getDrawableState()) {
                if (a == android.R.attr.state_pressed) {
                    pressed = true;
                    break;
                }
            }
            final int darkened = getDarkenedBg();
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

                ArgbEvaluator evaluator = new ArgbEvaluator();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    fillColor = (Integer) evaluator.evaluate(fraction, color, darkened);
                    setScaleX(1-fraction*(1-0.9f));
                    setScaleY(1-fraction*(1-0.9f));
                    // enableTimer rebuilds fillPaint with the new fillColor, which is how the
                    // colour change takes effect. It also resets the shadow, so the shadow update
                    // has to come after it.
                    enableTimer();
                    currentShadowSize= (int) (shadowSize*(1-fraction));
                    if (!outline)
                        fillPaint.setShadowLayer(currentShadowSize / 4f, 0, currentShadowSize / 8f, shadowColor);
                    invalidate();
                }
            };
            ValueAnimator animation = ValueAnimator.ofFloat(0, 1).setDuration(100);
            animation.addUpdateListener(animatorUpdateListener);
            if (pressed) {
                this.pressed = true;
                animation.start();
            } else {
                if (this.pressed) {
                    this.pressed = false;
                    animation.reverse();
                }
            }
        }
    }

    /**
     * Darkens by scaling HSV value by 0.9, so a value of 1.0 becomes 0.9 with hue and saturation
     * kept.
     */
    private int getDarkenedBg() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;
        return Color.HSVToColor(hsv);
    }
    /**
     * Reads the colour resource and rebuilds the shapes; before the view is sized, buildShapes
     * returns early and the colour applies at the next size change.
     */
    public void setColorRes(int colorRes) {
        color = getResources().getColor(colorRes);
        fillColor=color;
        buildShapes(width,height);
        invalidate();
    }
    public void setTimeColor(int color) {
        timeColor = color;
        if (timerPaint!=null)
            timerPaint.setColor(timeColor);
        invalidate();
    }
    public void setTimeColorRes(int colorRes) {
        timeColor = getResources().getColor(colorRes);
        if (timerPaint!=null)
            timerPaint.setColor(timeColor);
        invalidate();
    }

    public void setTrackColorRes(int colorRes) {
        trackColor = getResources().getColor(colorRes);
        if (trackPaint!=null)
            trackPaint.setColor(trackColor);
        invalidate();
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
        initPaints(getContext());
        buildShapes(width,height);
        invalidate();
    }
    /**
     * Changes the gap between fill and ring and rebuilds the paths so the ring moves inward or
     * outward.
     */
    public void setTimerDistanceDp(int dp) {
        timerDistance = (int) (density*dp);
        buildShapes(width,height);
        invalidate();
    }

    /**
     * Only changes the stroke width of the ring paints; the ring path is not rebuilt.
     */
    public void setTimerStrokeDp(int dp) {
        timerStrokeSize = (int) (density*dp);
        if (timerPaint!=null)
            timerPaint.setStrokeWidth(timerStrokeSize);
        if (trackPaint!=null)
            trackPaint.setStrokeWidth(timerStrokeSize);
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        fillColor=color;
        if (width>0 && height>0)
            buildShapes(width,height);
        invalidate();
    }
    public void setShadowColor(int color) {
        this.shadowColor = color;
        if (width>0 && height>0)
            buildShapes(width,height);
        invalidate();
    }
    /**
     * Both gradient setters put a new shader straight on the existing fillPaint, spanning the
     * current height. Before the first buildShapes, the colour is only stored and used when the
     * shapes are built.
     */
    public void setColorFrom(int color) {
        this.gradientFrom = color;
        useGradient=true;
        if (fillPaint!=null) {
            fillPaint.setShader(new LinearGradient(0, 0, 0, height, gradientFrom, gradientTo, Shader.TileMode.CLAMP));
            invalidate();
        }
    }
    public void setColorTo(int color) {
        this.gradientTo = color;
        useGradient=true;
        if (fillPaint!=null) {
            fillPaint.setShader(new LinearGradient(0, 0, 0, height, gradientFrom, gradientTo, Shader.TileMode.CLAMP));
            invalidate();
        }
    }

    /**
     * Without a gradient both ends report fillColor, which during a press animation is the partly
     * darkened colour.
     */
    public int getColorFrom() {
        return !useGradient ? fillColor : gradientFrom;
    }
    public int getColorTo() {
        return !useGradient ? fillColor : gradientTo;
    }

    public void setShadowColorRes(int colorRes) {
        setShadowColor(getResources().getColor(colorRes));
    }

    /**
     * setBackground exists only from Jelly Bean on, so older versions use the older method.
     */
    private void removeBackground(){
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(null);
        } else {
            setBackground(null);
        }
    }

}
