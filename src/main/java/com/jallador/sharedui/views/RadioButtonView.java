/*
 * A radio indicator made of two stacked images, one for on and one for off. A private state enum,
 * not view visibility, records whether it is selected. setValue switches instantly.
 * setValueAnimated and toggle cross-fade the images; the on image also scales from its centre.
 * Only toggle reports the new state to the checked listener.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;

public class RadioButtonView extends RelativeLayout
{
    private LayoutInflater inflater;
    private WazeSettingsView.CheckedListener checkedListener;
    private ImageView onImage;
    private ImageView offImage;
    private float density;
    /**
     * Null until the first setValue, setValueAnimated or toggle, so isSelected returns false
     * before then.
     */
    private RadioState state;

    public RadioButtonView(Context context)
    {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutRes.waze_radio, this);
        bindViews();
    }

    private void bindViews()
    {
        onImage = (ImageView) findViewById(IdRes.radio_bg_on);
        offImage = (ImageView) findViewById(IdRes.radio_bg_off);
        density = getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (3 * density);
        // 3 dp padding with clipping off leaves room for the on image's overshoot scale to draw
        // past its bounds.
        setPadding(padding, padding, padding, padding);
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Clearing the animations is needed because earlier fill-after animations would otherwise keep
     * overriding the visibility set here.
     */
    public void setValue(boolean val)
    {
        state = val ? RadioState.SELECTED : RadioState.UNSELECTED;
        offImage.setVisibility(val ? View.INVISIBLE : View.VISIBLE);
        offImage.clearAnimation();
        onImage.setVisibility(val ? View.VISIBLE : View.INVISIBLE);
        onImage.clearAnimation();
    }

    public void setValueAnimated(boolean val)
    {
        state = val ? RadioState.SELECTED : RadioState.UNSELECTED;
        animate(state);
    }

    /**
     * Uses the enum instead of View's own selected flag.
     */
    @Override
    public boolean isSelected()
    {
        return state == RadioState.SELECTED;
    }

    public void setOnChecked(WazeSettingsView.CheckedListener checkedListener)
    {
        this.checkedListener = checkedListener;

    }

    /**
     * Flips the state, animates, then notifies the listener with the new value; unlike
     * setValueAnimated, this reports the change.
     */
    public void toggle()
    {
        state = isSelected() ? RadioState.UNSELECTED : RadioState.SELECTED;
        animate(state);
        if (checkedListener != null)
            checkedListener.onChecked(isSelected());

    }

    private void animate(RadioState toState)
    {
        animateOffImage(toState);
        animateOnImage(toState);

    }

    /**
     * Both images are made visible, and the final look depends on fill-after holding the end
     * alpha. For example, selecting fades the off image from 1 to 0 over 100 ms.
     */
    private void animateOffImage(RadioState toState)
    {
        AnimationSet a = new AnimationSet(true);

        offImage.setVisibility(View.VISIBLE);

        switch (toState)
        {
            case SELECTED:
                a.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                break;

            case UNSELECTED:
            default:
                a.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                break;
        }
        a.setDuration(100);
        a.setFillAfter(true);
        offImage.startAnimation(a);
    }

    /**
     * Selecting grows the on image from 0 to full size about its centre over 200 ms, with slight
     * overshoot; unselecting shrinks and fades it.
     */
    private void animateOnImage(RadioState toState)
    {
        AnimationSet a = new AnimationSet(true);
        onImage.setVisibility(View.VISIBLE);

        switch (toState)
        {
            case SELECTED:
                a.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                a.addAnimation(new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
                break;

            case UNSELECTED:
            default:
                a.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                a.addAnimation(new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
                break;
        }

        a.setDuration(200);
        a.setInterpolator(new OvershootInterpolator(0.95f));
        a.setFillAfter(true);
        onImage.startAnimation(a);
    }

    private enum RadioState{
        SELECTED,
        UNSELECTED
    }

}
