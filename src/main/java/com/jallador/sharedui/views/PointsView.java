/*
 * A marker with four child views (background, check mark, must-fill sign and "+N" points badge),
 * inflated from one of two layouts depending on the triangle attribute. updateState moves it
 * between invalid, valid-unchecked and checked states. It either snaps visibility at once or runs
 * paired in and out animations through animateTransition, and it calls the listener whenever
 * checked or validity changes. ignoreFirst swallows the first state update, and isValid applies
 * that update late if it is still pending.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jallador.sharedui.ResourceIds;

public class PointsView extends RelativeLayout {


    private View bgView;
    private TextView badgeView;
    private View mustFillView;
    private View checkView;
    /**
     * Once cleared by showPoints, nothing in this class sets it back to true, so the badge stays
     * out of every later state.
     */
    private boolean showBadge =true;
    /**
     * Start state is checked, with validity recorded as true but valid false, so the first update
     * always sees a change.
     */
    private boolean checked =true;
    private boolean valid =false;
    private boolean previousValid = true;
    private boolean triangle = false;
    private OnStateChangedListener listener;
    private boolean ignoreFirst =false;

    public interface OnStateChangedListener {
        void onStateChanged(boolean valid, boolean checked);
    }

    /**
     * The attributes are read before inflating because the triangle flag chooses which layout
     * supplies the child views.
     */
    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.PointsView);
        triangle = a.getBoolean(ResourceIds.StyleableRes.PointsView_triangle,false);
        ignoreFirst = a.getBoolean(ResourceIds.StyleableRes.PointsView_ignoreFirst,false);
        a.recycle();
        if (triangle) {
            inflater.inflate(ResourceIds.LayoutRes.points_marker_triangle, this);
        }else {
            inflater.inflate(ResourceIds.LayoutRes.points_marker, this);
        }
        bindViews();
    }
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }
    public void setPoints(int points) {
        showPoints(points, false);
    }

    /**
     * Shows "+5" for points 5; zero, negative or hidden points hide the badge and turn off
     * showBadge for good.
     */
    public void showPoints(int points, boolean hidden) {
        if (!hidden && points > 0) {
            badgeView.setText("+" + points);
        } else {
            showBadge =false;
            badgeView.setVisibility(GONE);
        }
    }

    /**
     * A valid marker is set unchecked and an invalid one checked, with animation: setValid(true)
     * calls updateState(false, false, true).
     */
    public void setValid(boolean valid){
        this.valid=valid;
        updateState(!this.valid,false, true);
    }

    public void updateState(boolean checked, boolean instant, boolean animate) {
        // The first call after ignoreFirst is set is dropped entirely, without listener, animation
        // or stored state.
        if (ignoreFirst){
            ignoreFirst=false;
            return;
        }
        if (listener!=null){
            // A change means the checked flag differs or valid differs from the validity applied
            // last time in previousValid.
            if ((this.checked != checked) || (this.previousValid != valid)){
                listener.onStateChanged(valid, checked);
            }
        }
        // The animated path changes nothing when the state is unchanged, while the direct path
        // always re-applies visibility and cancels running animations.
        if (animate){
            if ((this.checked != checked) || (this.previousValid != valid)){
                animateTransition(checked);
            }
        }else {
            this.checked = checked;
            previousValid = valid;
            mustFillView.clearAnimation();
            badgeView.clearAnimation();
            checkView.clearAnimation();
            bgView.clearAnimation();
            if (!valid){
                // Invalid: the must-fill sign shows unless checked, and the badge is hidden.
                mustFillView.setVisibility(this.checked ? INVISIBLE :VISIBLE);
                badgeView.setVisibility(GONE);
            }else {
                if (showBadge)
                    badgeView.setVisibility(this.checked ? View.GONE:VISIBLE);
                mustFillView.setVisibility(GONE);
            }
            checkView.setVisibility(this.checked ?VISIBLE:GONE);
            // The background stays visible behind a check or a badge and is only made invisible
            // when neither can show.
            bgView.setVisibility(this.checked|| showBadge ? VISIBLE:INVISIBLE);
        }


    }

    public boolean isChecked(){
        return checked;
    }

    /**
     * Reading validity also completes a swallowed first update, so the views match the state
     * before the value is returned.
     */
    public boolean isValid(){
        if (ignoreFirst) {
            ignoreFirst = false;
            updateState(!this.valid,false,true);
        }
        return valid;
    }

    /**
     * Picks at most two outgoing and two incoming views from the old and new state. For outgoing:
     * must-fill when becoming valid, otherwise check (plus background without a badge) when
     * unchecking, otherwise the badge. Incoming mirrors this. It then hides the three state views,
     * plays fade-out and fade-in on them, stores the new state and pulses the whole marker.
     */
    private void animateTransition(boolean checked) {
        View inview1=null;
        View inview2=null;
        View outview1=null;
        View outview2=null;
        if (!previousValid && valid){
            outview1=mustFillView;
        }else if (!checked && this.checked){
            outview1=checkView;
            if (!showBadge)
                outview2=bgView;
        }else if (showBadge){
            outview1=badgeView;
        }
        if (!valid && previousValid){
            inview1=mustFillView;
        }else if (!this.checked && checked){
            inview1=checkView;
            if (!showBadge)
                inview2=bgView;
        }else if (showBadge){
            inview1=badgeView;
        }
        mustFillView.setVisibility(GONE);
        checkView.setVisibility(GONE);
        badgeView.setVisibility(GONE);
        if (inview1!=null) {
            inview1.setVisibility(VISIBLE);
            inview1.startAnimation(createAnimation(true));
        }
        if (inview2!=null) {
            inview2.setVisibility(VISIBLE);
            inview2.startAnimation(createAnimation(true));
        }
        if (outview1!=null) {
            // Outgoing views are made visible so the fade-out can play; fill-after keeps them
            // fully transparent afterwards.
            outview1.setVisibility(VISIBLE);
            outview1.startAnimation(createAnimation(false));
        }
        if (outview2!=null) {
            outview2.setVisibility(VISIBLE);
            outview2.startAnimation(createAnimation(false));
        }
        previousValid = valid;
        this.checked = checked;
        // Scales the marker to 1.2 around its centre and back, 100 ms each way through one reverse
        // repeat.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(100);
        startAnimation(scaleAnimation);
    }

    private Animation createAnimation(boolean fadein) {
        if (triangle)
            return createScaleAnimation(fadein);
        // Rotation direction follows the current valid field, which animateTransition has already
        // set to the new state.
        return createFadeRotate(fadein,!valid);
    }

    /**
     * Fades over 200 ms while rotating half a turn around the centre: incoming views turn from 180
     * (valid) or -180 (invalid) to 0, outgoing views from 0 to 180 (invalid) or -180 (valid).
     */
    private Animation createFadeRotate(boolean fadein, boolean invalid) {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(200);
        set.setFillAfter(true);
        set.addAnimation(fadein ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
        int fromAngle = -180;
        int toAngle=0;
        if (fadein){
            if (!invalid) {
                fromAngle= 180;
            }
        }else {
            fromAngle=0;
            toAngle= invalid ? 180 : -180;
        }
        set.addAnimation(new RotateAnimation(fromAngle,toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        return set;
    }

    /**
     * Grows or shrinks horizontally only around the centre, overshooting when appearing and
     * pulling back first when leaving.
     */
    private Animation createScaleAnimation(boolean fadein) {
        AnimationSet set = new AnimationSet(true);
        if (fadein)
            set.setInterpolator(new OvershootInterpolator());
        else
            set.setInterpolator(new AnticipateInterpolator());
        set.setDuration(200);
        set.setFillAfter(true);
        set.addAnimation(fadein ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
        float fromScale = 0f;
        float toScale=1f;
        if (!fadein){
            fromScale=1f;
            toScale=0f;
        }
        set.addAnimation(new ScaleAnimation(fromScale, toScale, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        return set;
    }

    private void bindViews() {
        bgView = findViewById(ResourceIds.IdRes.pointsBg);
        checkView = findViewById(ResourceIds.IdRes.pointsCheck);
        mustFillView = findViewById(ResourceIds.IdRes.pointsMustFill);
        badgeView = (TextView) findViewById(ResourceIds.IdRes.pointsBadge);
    }

    /**
     * Both getters cast, so the inflated layouts must provide ImageViews under these ids.
     */
    public ImageView getBg() {
        return (ImageView) bgView;
    }

    public ImageView getCheck() {
        return (ImageView) checkView;
    }

    public void setIgnoreFirst(boolean ignoreFirst) {
        this.ignoreFirst = ignoreFirst;
    }
}
