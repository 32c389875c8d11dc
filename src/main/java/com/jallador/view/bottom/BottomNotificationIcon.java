package com.jallador.view.bottom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.jallador.view.button.ReportMenuButton;

/** The round icon that pops up beside a message at the bottom of the map. */
public class BottomNotificationIcon extends ReportMenuButton {

    public BottomNotificationIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The icon drawn from its back, shadow and front layers. */
    public void setIconImages(int backRes, int shadowRes, int frontRes) {
        Context context = getContext();
        setImageDrawable(new LayerDrawable(new Drawable[] {context.getDrawable(backRes),
                context.getDrawable(shadowRes), context.getDrawable(frontRes)}));
    }

    /** The points badge, its count read out as the description. */
    public void setPointsIcon(Context context, int polygonRes, int points) {
        setImageDrawable(context.getDrawable(polygonRes));
        setContentDescription(String.valueOf(points));
    }
}
