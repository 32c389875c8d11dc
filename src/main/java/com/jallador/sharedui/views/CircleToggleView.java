/*
 * A round day toggle that stacks an on image over an off image beside a text label, and recolours
 * and cross-fades them according to an integer state. STATE_OFF and STATE_ON flip on click through
 * animateToState. The other states are reached only through setState, and while in them toggling
 * does nothing. Every click reports the state after any flip, together with the view's index, to
 * the listener. The state indexes both static tables, so it must stay between 0 and 5.
 */
package com.jallador.sharedui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.ResourceIds.ColorRes;
import com.jallador.sharedui.ResourceIds.DrawableRes;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;

public class CircleToggleView extends FrameLayout {
    public static int STATE_OFF = 0;
    public static int STATE_ON = 1;
    public static int STATE_DISABLED = 2;
    public static int STATE_OFFERED = 3;
    public static int STATE_PENDING = 4;
    public static int STATE_CONFIRMED = 5;
    /**
     * Label colour and icon resource ids per state, indexed by the STATE_ values, so their order
     * must match those values.
     */
    private static int[] STATE_COLORS;
    private static int[] STATE_ICONS;

    static {
        STATE_COLORS = new int[]{
                ColorRes.WinterBlue800,
                ColorRes.White,
                ColorRes.Dark400,
                ColorRes.BlueGrey800,
                ColorRes.BlueGrey800,
                ColorRes.BlueGrey800
        };
        STATE_ICONS = new int[]{
                DrawableRes.day_off,
                DrawableRes.day_on,
                DrawableRes.day_disabled,
                DrawableRes.day_offered,
                DrawableRes.day_offered,
                DrawableRes.day_confirmed
        };
    }

    private StateClickListener listener;
    /**
     * Passed back to the listener unchanged; the view does not otherwise read it.
     */
    private int index;
    private ValueAnimator animator;
    private ImageView onImage;
    private ImageView offImage;
    private TextView label;
    private int state = STATE_OFF;

    public interface StateClickListener {
        void onStateClicked(int state, int index);
    }

    public CircleToggleView(Context context) {
        this(context, null);
    }

    public CircleToggleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleToggleView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes.circle_toggle_view, null);
        label = (TextView) root.findViewById(IdRes.lblText);
        onImage = (ImageView) root.findViewById(IdRes.imgOn);
        offImage = (ImageView) root.findViewById(IdRes.imgOff);
        addView(root);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs after the flip, so it sees the new state. In any other state a
                // click only notifies the listener.
                if(state == STATE_OFF || state == STATE_ON) {
                    boolean isOn = state == STATE_ON;
                    animateToState(!isOn, true);
                }
                if (listener != null) {
                    listener.onStateClicked(state, index);
                }
            }
        });
        // Sets the initial label colour for STATE_OFF. The images keep the alpha the layout gives
        // them until setState or animateToState runs.
        label.setTextColor(getResources().getColor(STATE_COLORS[state]));
    }

    public void setIndex(int index) {
        this.index = index;
    }
    public int getIndex() { return index; }

    public void setListener(StateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Uses enabled as the on/off flag, without animation. It therefore acts only in STATE_OFF
        // or STATE_ON, and isEnabled below reports whether the state is STATE_ON.
        animateToState(enabled, false);
    }

    public void setState(int state) {
        // Cancelling first stops a running fade's update listener from overwriting the alphas and
        // colour set below.
        if(animator != null) {
            animator.cancel();
        }
        this.state = state;
        label.setTextColor(getResources().getColor(STATE_COLORS[this.state]));
        if(this.state == STATE_OFF) {
            onImage.setAlpha(0f);
            offImage.setAlpha(1f);
            // In the off state the on image is loaded with the on icon, so that a later toggle
            // fades in the right picture. The off image's icon is not changed here.
            onImage.setImageResource(STATE_ICONS[STATE_ON]);
        } else {
            onImage.setAlpha(1f);
            offImage.setAlpha(0f);
            onImage.setImageResource(STATE_ICONS[this.state]);
        }
    }

    public void animateToState(final boolean newState, boolean animate) {
        if(state != STATE_OFF && state != STATE_ON) {
            // Not toggle-able
            return;
        }
        int oldState = state;
        state = newState ? STATE_ON : STATE_OFF;
        if(state == oldState) {
            return;
        }
        // The colours are resolved once, before animating, so the update listener interpolates
        // between fixed values.
        final int from = getResources().getColor(STATE_COLORS[oldState]);
        final int to = getResources().getColor(STATE_COLORS[state]);

        if(animator != null) {
            animator.cancel();
        }
        if(animate) {
            // A 200 ms fade from 0 to 1. At fraction 0.25 toward on, the on image has alpha 0.25,
            // the off image 0.75, and the label colour is a quarter of the way from the off colour
            // to the on colour.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float t = valueAnimator.getAnimatedFraction();
                    boolean animOn = state == STATE_ON;
                    onImage.setAlpha(animOn ? t : 1f-t);
                    offImage.setAlpha(animOn ? 1f-t : t);
                    label.setTextColor(DisplayUtils.interpolateColor(from, to, t));
                }
            });
            animator.setDuration(200);
            animator.start();
        } else {
            boolean animOn = state == STATE_ON;
            onImage.setAlpha(animOn ? 1f : 0f);
            offImage.setAlpha(animOn ? 0f : 1f);
            label.setTextColor(to);
        }
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextSize(float textSizeSp) {
        label.setTextSize(textSizeSp);
    }

    @Override
    public boolean isEnabled() {
        return state == STATE_ON;
    }
}
