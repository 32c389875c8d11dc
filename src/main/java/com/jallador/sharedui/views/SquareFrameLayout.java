/*
 * A FrameLayout that makes itself square, with the side length taken from the width constraint its
 * parent passes.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Uses the width spec for both dimensions to keep the layout square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is discarded, so an exact width of 120 px also gives a height of 120 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
