package com.jallador.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A round report button that pops out of the menu or shrinks back into it. */
public class ReportMenuButton extends ImageButton {
    public ReportMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shrinks back into the menu after the delay (ms), then is hidden and runs done (may be null). */
    public void animateIn(int delay, int duration, final Runnable done) {
        animate().scaleX(0).scaleY(0).setStartDelay(delay).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /** Pops out of the menu after the delay (ms), growing from nothing; then runs done (may be null). */
    public void animateOut(int delay, int duration, Runnable done) {
        setVisibility(VISIBLE);
        setScaleX(0);
        setScaleY(0);
        animate().scaleX(1).scaleY(1).setStartDelay(delay).setDuration(duration).withEndAction(done);
    }
}
