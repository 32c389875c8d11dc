/*
 * ScrollView that draws a fading edge only at the top, because the bottom edge strength is always
 * zero.
 */
package com.jallador.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewTopShadowOnly extends ScrollView {

    public ScrollViewTopShadowOnly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.0f;
    }
}
