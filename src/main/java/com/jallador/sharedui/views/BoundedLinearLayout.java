/*
 * Caps the width and height this LinearLayout is measured against at optional pixel limits from
 * the BoundedView styled attributes. LinearLayout then measures its children within the smaller
 * specs.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jallador.sharedui.ResourceIds.StyleableRes;

public class BoundedLinearLayout extends LinearLayout {
    /**
     * Zero means no bound on that axis. It is the value when the attribute is absent or when the
     * view is built in code.
     */
    private final int boundedWidth;
    private final int boundedHeight;

    public BoundedLinearLayout(Context context) {
        super(context);
        boundedWidth = 0;
        boundedHeight = 0;
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.BoundedView);
        boundedWidth = a.getDimensionPixelSize(StyleableRes.BoundedView_bounded_width, 0);
        boundedHeight = a.getDimensionPixelSize(StyleableRes.BoundedView_bounded_height, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int providedWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The spec is only ever shrunk, and its mode is kept. An EXACTLY 1080 spec with a 600
        // bound becomes EXACTLY 600, while a spec of 500, or an UNSPECIFIED spec of size 0, passes
        // through unchanged.
        if (boundedWidth > 0 && boundedWidth < providedWidth) {
            int providedWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth, providedWidthMode);
        }
        int providedHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (boundedHeight > 0 && boundedHeight < providedHeight) {
            int providedHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(boundedHeight, providedHeightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
