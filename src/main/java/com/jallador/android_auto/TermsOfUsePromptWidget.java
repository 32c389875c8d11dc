/*
 * A full-size overlay that shows a terms-of-use message and swallows every touch while it is
 * attached. The layout is inflated in the constructor, and setPromptText fills in the message
 * afterwards.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.strings.DisplayStrings;

public class TermsOfUsePromptWidget extends FrameLayout {

    public TermsOfUsePromptWidget(Context context) {
        this(context, null);
    }

    public TermsOfUsePromptWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TermsOfUsePromptWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super consumes every touch, so neither its own children
        // nor views behind it receive touch events.
        return true;
    }

    private void inflateLayout() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_terms_of_use_prompt, null);
        addView(view);
    }

    public void setPromptText() {
        // Found through this view because the inflated layout was added as a child in
        // inflateLayout; it must run after construction.
        TextView message = (TextView) findViewById(R.id.lblMessage);
        message.setText(DisplayStrings.displayString(4223));
    }

}
