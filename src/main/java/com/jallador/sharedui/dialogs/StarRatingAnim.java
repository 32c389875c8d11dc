/*
 * Provides a five-star rating control that inflates its layout into itself and turns touches into
 * a rating. One touch listener maps the horizontal position to a star index, animates the stars
 * between the old and new index and refreshes the label from getRatingString. currentIndex is the
 * shared state: -1 means no stars and 0 to 4 mean one to five stars. The listener and getRating
 * both get currentIndex + 1.
 */
package com.jallador.sharedui.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;

public class StarRatingAnim extends LinearLayout
{
    private RatingListener listener;
    private int currentIndex = -1;

    public static interface RatingListener
    {
        void onRatingChanged(int rating);
    }

    public StarRatingAnim(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.LayoutRes.star_rating, this, true);
        setOrientation(LinearLayout.VERTICAL);

        final ViewGroup stars = (ViewGroup)findViewById(ResourceIds.IdRes.stars);
        final TextView ratingText = (TextView)findViewById(ResourceIds.IdRes.ratingText);
        ratingText.setText(" ");

        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only press and move events compute a position, with each fifth of the width
                // counting as one star. For example, on a 500px-wide view x = 230 gives (int)(5 *
                // 230 / 500) = 2, the third star. Other events reuse currentIndex, and nothing
                // below acts on them.
                int index = event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN ? (int)(5 * event.getX() / v.getWidth()) : currentIndex;
                index = index > 4 ? 4 : index;
                // A negative x clears the rating to -1, so dragging off the left edge removes
                // every star; otherwise the lowest result is the first star.
                if (index <= 0) {
                    index = event.getX() < 0 ? -1 : 0;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // A press on the already selected star calls fill on it again; moving over
                    // that star does nothing.
                    if (currentIndex == index) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN && index >= 0) {
                            ((StarRatingSingle)stars.getChildAt(index)).fill();
                        }
                    } else {
                        if (currentIndex < index) {
                            // Stars are filled upward with a 50 ms stagger. For example, going
                            // from -1 to 2 fills stars 0, 1 and 2 with delays of 0, 50 and 100 ms.
                            for (int i = currentIndex + 1; i <= index; ++i) {
                                ((StarRatingSingle)stars.getChildAt(i)).fillWithDelay(50 * (i - (currentIndex + 1)));
                            }
                        } else if (currentIndex > index) { // unfill the stars above the new rating
                            for (int i = currentIndex; i > index; --i) {
                                ((StarRatingSingle)stars.getChildAt(i)).unfill();
                            }
                            // The new top star gets fill again after lowering; at -1 no star is
                            // left filled.
                            if (index >= 0) {
                                ((StarRatingSingle) stars.getChildAt(index)).fill();
                            }
                        }
                        currentIndex = index;
                        String ratingMessage = getRatingString();
                        ratingText.setText(ratingMessage);
                        if (listener != null) listener.onRatingChanged(currentIndex + 1);
                    }
                }
                return true;
            }
        });
    }

    public void setListener(RatingListener l)
    {
        listener = l;
    }

    private String getRatingString()
    {
        String msg = " ";


        // -1, or any index outside 0 to 4, yields a single space, the same text the constructor
        // sets.
        if (currentIndex == -1){
            return msg;
        }
        else if (currentIndex == 0){
             return Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RATE_DIALOG_POOR);
        }
        else if (currentIndex == 1){
            return Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RATE_DIALOG_BELOW_AVERAGE);
        }
        else if (currentIndex == 2){
            return Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RATE_DIALOG_AVERAGE);
        }
        else if (currentIndex == 3){
            return Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RATE_DIALOG_GOOD);
        }
        else if (currentIndex == 4){
            return Localizer.getInstance().getString(ResourceIds.StringRes.CUI_RATE_DIALOG_EXCELLENT);
        }


        return msg;
    }

    public int getRating()
    {
        return currentIndex + 1;
    }
}
