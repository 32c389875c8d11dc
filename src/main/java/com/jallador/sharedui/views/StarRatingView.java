/*
 * Shows a horizontal row of five star images and a caption, inflated from a layout, with light or
 * dark star drawables and caption color chosen by an XML boolean attribute. setRating decides what
 * appears: stars plus a rides-count caption when the rating is positive, otherwise hidden stars
 * with one of three captions depending on the rides count and a compat flag. setStarIcon picks
 * each star's image from the chosen icon array.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;

public class StarRatingView extends LinearLayout {
    /**
     * Both arrays are ordered full, partial, empty, matching the indices 0, 1 and 2 used by
     * setStarIcon.
     */
    static int [] lightIcons = {ResourceIds.DrawableRes.rating_full_light, ResourceIds.DrawableRes.rating_partial_light, ResourceIds.DrawableRes.rating_empty_light};
    static int [] darkIcons = {ResourceIds.DrawableRes.rating_full_dark, ResourceIds.DrawableRes.rating_partial_dark, ResourceIds.DrawableRes.rating_empty_dark};
    /**
     * The icon set for this instance defaults to light; init switches it to the dark array when
     * the dark attribute is true.
     */
    private int [] ratingIcons = lightIcons;


    public StarRatingView(Context context) {
        super(context);
        init(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Every constructor calls this method. The layout is inflated before the dark attribute is
     * read because the caption TextView must already exist before its color can be changed. With
     * null attrs, the light icons and the default text color remain.
     */
    void init(Context context, AttributeSet attrs)
    {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.star_rating_view, this);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.StarRatingAnim);
            boolean dark = ta.getBoolean(ResourceIds.StyleableRes.StarRatingAnim_srvDark, false);
            if (dark) {
                ratingIcons = darkIcons;
                //noinspection deprecation
                ((TextView) findViewById(ResourceIds.IdRes.starRatingText)).setTextColor(context.getResources().getColor(ResourceIds.ColorRes.Dark700));
            }
            ta.recycle();
        }

        // In the layout editor preview a rating of 3.5 shows three full stars, then one half star
        // (3.5 >= 4 - 0.5), then one empty star.
        if (isInEditMode()) {
            setRating(3.5f, 20, "Test", false);
        }
    }

    /**
     * The branches are checked in order: positive rating, positive ridesCount, compatMode, and
     * then the no-ratings case. A rating of zero or below never shows stars.
     */
    public void setRating(float rating, int ridesCount, String contactName, boolean compatMode) {
        if (rating > 0){
            // None of the other branches changes the view's own visibility.
            setVisibility(View.VISIBLE);
            // Each star is made visible again here, because the other branches remove the stars
            // with GONE.
            setStarIcon((ImageView)findViewById(ResourceIds.IdRes.starRatingStar1), rating, 1);
            setStarIcon((ImageView)findViewById(ResourceIds.IdRes.starRatingStar2), rating, 2);
            setStarIcon((ImageView)findViewById(ResourceIds.IdRes.starRatingStar3), rating, 3);
            setStarIcon((ImageView)findViewById(ResourceIds.IdRes.starRatingStar4), rating, 4);
            setStarIcon((ImageView)findViewById(ResourceIds.IdRes.starRatingStar5), rating, 5);
            //noinspection deprecation
            ((TextView)findViewById(ResourceIds.IdRes.starRatingText)).setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_STAR_RATING_PD_PRN_RIDES, ridesCount));
        }
        else if (ridesCount > 0)
        {
            // With GONE the stars take no space, so the rides-count caption stands alone.
            findViewById(ResourceIds.IdRes.starRatingStar1).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar2).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar3).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar4).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar5).setVisibility(View.GONE);

            //noinspection deprecation
            ((TextView)findViewById(ResourceIds.IdRes.starRatingText)).setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_STAR_RATING_PD_RIDES, ridesCount));
        }
        else if (compatMode)
        {
            findViewById(ResourceIds.IdRes.starRatingStar1).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar2).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar3).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar4).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar5).setVisibility(View.GONE);
            //noinspection deprecation
            ((TextView)findViewById(ResourceIds.IdRes.starRatingText)).setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_STAR_RATING_JOINED));
        }
        else
        {
            findViewById(ResourceIds.IdRes.starRatingStar1).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar2).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar3).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar4).setVisibility(View.GONE);
            findViewById(ResourceIds.IdRes.starRatingStar5).setVisibility(View.GONE);

            //noinspection deprecation
            ((TextView)findViewById(ResourceIds.IdRes.starRatingText)).setText(Localizer.getInstance().getString(ResourceIds.StringRes.CUI_STAR_RATING_NO_RATINGS_YET));
        }


    }

    /**
     * A star is full when the rating reaches its number, half when the rating is within 0.5 below
     * it, and empty otherwise. For example, a rating of 2.7 gives star 3 the half icon (2.7 >=
     * 2.5) and star 4 the empty one.
     */
    void setStarIcon(ImageView img, float rating, float star) {
        img.setVisibility(View.VISIBLE);
        int iconIndex;
        if (rating >= star) {
            iconIndex = 0; // Filled star
        } else if (rating >= star - 0.5f) {
            iconIndex = 1; // Half-filled star
        } else {
            iconIndex = 2; // Empty star
        }

        // Indexes whichever icon set init selected.
        img.setImageResource(ratingIcons[iconIndex]);
    }
}
