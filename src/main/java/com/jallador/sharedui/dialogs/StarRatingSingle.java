/*
 * An ImageView that starts as an empty star; fill swaps in the full star and scales it from 0.6 to
 * full size over 150 ms. fillWithDelay posts the same fill task, and every state change first
 * cancels any pending fill, so only the latest call takes effect.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jallador.sharedui.ResourceIds;

/** One star of StarRatingAnim: filled or empty; a fill pops in, at once or after a delay. */
public class StarRatingSingle extends ImageView {
    private boolean filled;
    /**
     * A single task instance, so removeCallbacks can find and cancel a pending delayed fill.
     */
    private final Runnable fillTask = new Runnable() {
        @Override
        public void run() {
            fill();
        }
    };

    public StarRatingSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(ResourceIds.DrawableRes.rating_empty_light);
    }

    public void fill() {
        removeCallbacks(fillTask);
        filled = true;
        setImageResource(ResourceIds.DrawableRes.rating_full_light);
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    public void fillWithDelay(long delayMs) {
        removeCallbacks(fillTask);
        postDelayed(fillTask, delayMs);
    }

    public void unfill() {
        // Without this cancel, a pending delayed fill would refill the star after it was cleared.
        removeCallbacks(fillTask);
        filled = false;
        setImageResource(ResourceIds.DrawableRes.rating_empty_light);
    }

    public boolean isFilled() {
        return filled;
    }
}
