/*
 * After each layout, the text is measured against the inner width and the size is stepped down one
 * pixel at a time. It stops once the text fits, the floor is reached or the width is not positive.
 * The size only ever goes down, so longer text shrinks it but shorter text never enlarges it
 * again.
 */
package com.jallador.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

/** A button whose text shrinks until it fits on its width. */
public class AutoResizeTextButton extends Button {
    private static final float MIN_TEXT_SIZE = 8;

    public AutoResizeTextButton(Context context) {
        super(context);
    }

    public AutoResizeTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getPaddingLeft() - getPaddingRight();
        float size = getTextSize();
        // The 8 sp floor in pixels: at a scaledDensity of 3 that is 24 px.
        float min = MIN_TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity;
        // For example, a 48 px label measuring 210 px in a 200 px width shrinks to 45 px if that
        // is the first size that fits.
        while (width > 0 && size > min && getPaint().measureText(getText().toString()) > width) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        // The view's size is only set when it changed, since setting it asks for another layout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
