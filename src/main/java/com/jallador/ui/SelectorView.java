/*
 * A sliding switch over two or three labeled options: setOptions sizes the control and computes
 * the option centers in dp, touches drag the handle after a short delay, and release snaps it to
 * the nearest center. The handle and the handle layout are always translated by equal and opposite
 * amounts. setOptions must run before setValue or any touch, because optionSpacing and
 * optionCenters are set only there. Changes from code and from touch both go through notifyValue,
 * which stores the value and calls the listener.
 */
package com.jallador.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.jallador.R;
import com.jallador.view.text.WazeTextView;

public class SelectorView extends FrameLayout
{
    ValueAnimator animator;
    private View handle;
    private View handleLayout;

    private float density;
    private WazeTextView optionViews[] = new WazeTextView[3];
    private WazeTextView reversedOptionViews[] = new WazeTextView[3];
    int optionCount = 0;
    private int optionSpacing;
    private int[] optionCenters;
    private OnValueChangedListener valueListener;

    private int value = 0;

    final long touchDelayMs = 100;

    public SelectorView(Context context)
    {
        this(context, null);
    }

    public SelectorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.waze_selector_view, this);
        initViews();
    }

    public void setOptions(String options[])
    {
        optionCount = options.length;

        // Only two or three options are handled, since the view arrays have three slots.
        if (optionCount != 2 && optionCount != 3)
            return;

        for (int i = 0; i < options.length; i++)
        {
            optionViews[i].setText(options[i]);
            reversedOptionViews[i].setText(options[i]);
        }

        if (optionCount==2)
        {
            optionViews[2].setVisibility(GONE);
            reversedOptionViews[2].setVisibility(GONE);
        }
        else
        {
            optionViews[2].setVisibility(VISIBLE);
            reversedOptionViews[2].setVisibility(VISIBLE);
        }

        // Sizes in dp
        int width = 70;
        int margin = 2;

        // For three options fullWidth is 210, usefullWidth 210-70-4 = 136, spacing 68, offset 34
        // and the centers 36, 104 and 172dp; for two options spacing is 66 and the centers are 35
        // and 101dp, the third entry going unused.
        int fullWidth = optionCount*width;
        int usefullWidth = fullWidth - width - margin*2;
        optionSpacing = usefullWidth/(optionCount-1);

        int offset = optionSpacing/2;

        optionCenters = new int[]{offset + margin ,
                optionSpacing + offset + margin,
                optionSpacing*2 + offset + margin};

        // The root and the handle layout get the full width converted from dp to px.
        findViewById(R.id.root).getLayoutParams().width = Math.round(fullWidth*density);
        handleLayout.getLayoutParams().width = Math.round(fullWidth*density);
    }

    public void setValue(int index, boolean anim)
    {
        if (anim)
        {
            animateHandleTo(index);
        }
        else
        {
            // An option's handle position is spacing*index+2 dp, so index 2 of three options gives
            // 138dp; the listener is notified at once, even when animating.
            setHandleTranslation(density * (optionSpacing * index + 2));
        }

        notifyValue(index);
    }

    public int getValue()
    {
        return value;
    }

    //==============================================================================================
    // Listener
    //==============================================================================================

    public interface OnValueChangedListener
    {
        void onValueChanged(int value);
    }

    public void setValueListener(OnValueChangedListener listener)
    {
        this.valueListener = listener;
    }

    private void notifyValue(int value)
    {
        this.value = value;
        if (valueListener != null)
            valueListener.onValueChanged(value);
    }
    //==============================================================================================

    private void setHandleTranslation(float amount)
    {
        // Equal and opposite translations keep the two views shifted against each other by the
        // same amount.
        handle.setTranslationX(amount);
        handleLayout.setTranslationX(-amount);
    }

    private void animateHandleTo(int toIndex)
    {
        // A running animation is cancelled so two animators never drive the translation, and the
        // new one starts from the current position.
        if (animator != null && animator.isRunning())
            animator.cancel();

        animator = ValueAnimator.ofFloat(handle.getTranslationX(), density * (optionSpacing * toIndex + 2));
        // Tension 1.0 lets the handle pass its target slightly before settling, over 250 ms.
        animator.setInterpolator(new OvershootInterpolator(1.0F));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (Float) animation.getAnimatedValue();
                setHandleTranslation(value);
            }
        });

        animator.setDuration(250);
        animator.start();
    }

    private void initViews()
    {
        handle = findViewById(R.id.selector_handle);
        handleLayout = findViewById(R.id.selector_handle_layout);
        density = getContext().getResources().getDisplayMetrics().density;

        optionViews[0] = (WazeTextView) findViewById(R.id.option1);
        optionViews[1] = (WazeTextView) findViewById(R.id.option2);
        optionViews[2] = (WazeTextView) findViewById(R.id.option3);

        reversedOptionViews[0] = (WazeTextView) findViewById(R.id.revoption1);
        reversedOptionViews[1] = (WazeTextView) findViewById(R.id.revoption2);
        reversedOptionViews[2] = (WazeTextView) findViewById(R.id.revoption3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = false;

        if (event.getAction() == MotionEvent.ACTION_MOVE)
        {
            // A drag moves the handle only once the gesture is at least 100 ms old, so quick taps
            // go straight to the snap on release.
            if (event.getEventTime() - event.getDownTime() >= touchDelayMs)
            {
                if (animator != null && animator.isRunning())
                    animator.cancel();

                // Touch x in dp is clamped between the first and last centers, and the handle's
                // left edge is placed half a spacing before it so the handle centers on the
                // finger; with three options, x = 120dp gives 120-34 = 86dp.
                float position = event.getX() / density;
                position = android.support.v4.math.MathUtils.clamp(position, optionCenters[0], optionCenters[optionCount-1]);

                setHandleTranslation(density * (position - optionSpacing / 2));
                result = true;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            float position = event.getX() / density;
            position = android.support.v4.math.MathUtils.clamp(position, optionCenters[0], optionCenters[optionCount-1]);

            // Snap to the nearest option
            float minDelta = 1000;
            int mindDeltaIndex = 0;

            for (int i = 0; i < optionCount; i++)
            {
                float delta = Math.abs(position - optionCenters[i]);
                if (delta < minDelta)
                {
                    minDelta = delta;
                    mindDeltaIndex = i;
                }
            }

            animateHandleTo(mindDeltaIndex);
            // The listener is notified on release, before the snap animation finishes.
            notifyValue(mindDeltaIndex);

            result = true;
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Claiming ACTION_DOWN is what lets this view receive the MOVE and UP events that
            // follow.
            result = true;
        }

        return result;
    }
}
