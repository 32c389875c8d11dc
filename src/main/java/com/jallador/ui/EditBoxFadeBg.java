/*
 * Edit box whose background is partly transparent (alpha 89 of 255, about 35%) when unfocused and
 * fully opaque when focused. Construction sets the dim state and left, vertically centered
 * gravity. onFocusChanged fades between the two over 200 ms when the view is on screen, and jumps
 * straight to the end value otherwise.
 */
package com.jallador.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

import com.jallador.view.text.WazeEditText;

public class EditBoxFadeBg extends WazeEditText {
    /**
     * Last focus state seen. onFocusChanged compares against it, so a repeated notification with
     * the same state starts no new fade.
     */
    private boolean focused;

    public EditBoxFadeBg(Context context) {
        super(context);
        init();
    }

    public EditBoxFadeBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditBoxFadeBg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getBackground().setAlpha(89);
        focused = false;
        setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    	// Gravity is applied again on every text change, not only at construction.
    	this.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});        
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(this.focused!=focused)
        {
            this.focused = focused;
            // A hidden view is not animated; its alpha is set directly, so it shows the right
            // state when it is next shown.
            if(isShown())
                animateBackground();
            else
                getBackground().setAlpha(this.focused?255:89);
        }
    }
    
    private void animateBackground()
    {
    	ValueAnimator 
		animator = new ValueAnimator();
    	animator.setDuration(200);
    	animator.setInterpolator(new LinearInterpolator());
    	
    	// The range runs from the old alpha to the new one. For example, gaining focus goes from
    	// 89 to 255 linearly, about 0.83 alpha per ms over the 200 ms.
    	if(focused)
    		animator.setIntValues(89, 255);
    	else
            animator.setIntValues(255, 89);
	        	
    	animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				getBackground().setAlpha((Integer)animation.getAnimatedValue());
			}
		});
		
		animator.start();
    }

}
