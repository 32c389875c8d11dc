package com.jallador.view.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ImageButton;

/** A round button of the report menu: an icon on a coloured circle that pops in and out. */
public class ReportMenuButton extends ImageView {
    private final GradientDrawable circle = new GradientDrawable();

    public ReportMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
    }

    @Override
    public void setBackgroundColor(int color) {
        circle.setColor(color);
        invalidate();
    }

    /** Back to shown at full size, with no animation running. */
    public void reset() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    /** Grows in, with the icon when one is given; then runs onEnd when given. */
    public void animateIn(int iconRes, int durationMs, Runnable onEnd) {
        if (iconRes != 0) {
            setImageResource(iconRes);
        }
        setScaleX(0f);
        setScaleY(0f);
        setVisibility(VISIBLE);
        animate().scaleX(1f).scaleY(1f).setDuration(durationMs).withEndAction(onEnd);
    }

    /** Shrinks away; then runs onEnd when given. */
    public void animateOut(int titleDs, int durationMs, Runnable onEnd) {
        animate().scaleX(0f).scaleY(0f).setDuration(durationMs).withEndAction(onEnd);
    }


}
