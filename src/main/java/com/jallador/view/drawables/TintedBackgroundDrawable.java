/*
 * A rectangle drawable filled with the given colour, with corners rounded by 8 dp; at density 2.0
 * the radius is 16 px.
 */
package com.jallador.view.drawables;

import android.graphics.drawable.GradientDrawable;

/** A rounded background in one colour. */
public class TintedBackgroundDrawable extends GradientDrawable {

    public TintedBackgroundDrawable(int color) {
        setColor(color);
        setCornerRadius(8 * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
}
