/*
 * Shows a horizontally scrolling row of carpooler avatars with optional name labels. The scroll
 * view's single child, rootLayout, holds offersLayout for real entries and empty seats and
 * placeholderLayout for blank filler avatars; once showCarpoolers reaches the see-all threshold,
 * it also holds the see-all button. showCarpoolers sorts the list and adds one view per entry
 * while loading each image asynchronously through Localizer. It then reports per-type counts to
 * analytics and refills placeholders so the row spans the available width. setSeeAllButton,
 * setOnImageClicked and setTextColor only affect views added after they are called, so they must
 * come before showCarpoolers.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;
import com.jallador.sharedui.UiAnalytics.EventBuilder;
import com.jallador.sharedui.UiAnalytics.EventName;
import com.jallador.sharedui.UiAnalytics.EventParam;
import com.jallador.sharedui.UiAnalytics.UiElement;
import com.jallador.sharedui.views.CarpoolerView.CarpoolerInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarpoolersContainer extends HorizontalScrollView {
    /**
     * Its first two children are offersLayout and placeholderLayout; any further child is the
     * see-all button.
     */
    LinearLayout rootLayout;
    LinearLayout offersLayout;
    LinearLayout placeholderLayout;

    /**
     * Shared by every instance and decoded once, on first construction; offers show it until their
     * own image loads.
     */
    private static Bitmap placeholderBitmap;
    /**
     * Avatar side in pixels, from ccItemSize; 0 keeps the sizes from the CarpoolerView layout.
     */
    private int itemSize = 0;
    private boolean showNames = true;

    ImageClickListener imageClickListener;

    private boolean addPlaceholders = true;
    /**
     * 0 disables the see-all button; otherwise showCarpoolers stops adding entries once the offer
     * count reaches this value.
     */
    private int seeAllThreshold = 0;
    private int placeHolderResId = 0;
    private String seeAllText = null;
    private OnClickListener seeAllListener = null;
    private int textColor = 0;

    public CarpoolersContainer(Context context) {
        super(context);

        initViews(context, null);
    }

    public CarpoolersContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    public CarpoolersContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CarpoolersContainer(Context context, AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context, attrs);
    }

    /**
     * Turning placeholders on fills them against the screen width rather than the view's width.
     * Turning them off removes every placeholder, and fillPlaceholders then adds none.
     */
    public void setAddPlaceholders(boolean addPlaceholders) {
        this.addPlaceholders = addPlaceholders;
        if (addPlaceholders) {
            fillPlaceholders(getResources().getDisplayMetrics().widthPixels);
        } else {
            placeholderLayout.removeAllViews();
        }
    }

    public interface ImageClickListener {
        public void onImageClicked(CarpoolerInfo carpoolerInfo);
    }

    public void setOnImageClicked(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    void initViews(Context context, AttributeSet attrs) {
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(getResources(), ResourceIds.DrawableRes.person_photo_placeholder);
        }

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.CarpoolersContainer);
            itemSize = arr.getDimensionPixelSize(ResourceIds.StyleableRes.CarpoolersContainer_ccItemSize, 0);
            showNames = arr.getBoolean(ResourceIds.StyleableRes.CarpoolersContainer_ccShowNames, true);
            arr.recycle();
        }

        setHorizontalScrollBarEnabled(false);
        rootLayout = new LinearLayout(context);
        addView(rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);

        offersLayout = new LinearLayout(context);
        offersLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(offersLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        placeholderLayout = new LinearLayout(context);
        placeholderLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(placeholderLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // In the layout editor two sample entries are shown.
        if (isInEditMode()) {
            addOffer(null, "name", -4);
            addOffer(null, "name", -4);
        }
        fillPlaceholders(getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width falls back to the screen width, so placeholders are still counted.
        if (w == 0) w = getResources().getDisplayMetrics().widthPixels;
        fillPlaceholders(w);
    }

    private void fillPlaceholders(int width) {
        if (addPlaceholders) {
            // Each slot is the item size plus one margin on each side, or CarpoolerView's default
            // total size. One slot more than fits is requested: width 1080, slot 200 and 2 offers
            // give 1080/200 = 5, minus 2, plus 1 = 4 placeholders.
            int size = itemSize > 0 ? itemSize + getResources().getDimensionPixelSize(ResourceIds.dimen.carpoolerImageMargins) * 2 : CarpoolerView.getTotalSize(getContext());
            int extraCount = (width / size) - getOfferCount() + 1;

            // When there are more offers than fit, the count becomes zero rather than negative.
            if (extraCount < 0) {
                extraCount = 0;
            }

            // Trims from the front and appends at the end, so the placeholder views that already
            // exist are reused when the count changes.
            while (placeholderLayout.getChildCount() > extraCount) {
                placeholderLayout.removeViewAt(0);
            }

            while (placeholderLayout.getChildCount() < extraCount) {
                addPlaceholder(null);
            }

            placeholderLayout.requestLayout();
        }
    }

    /**
     * Removes all offers and the see-all button while keeping the two fixed containers, and
     * refills placeholders for the now empty row.
     */
    public void clearOffers() {
        offersLayout.removeAllViews();
        refreshPlaceholders();

        if (rootLayout.getChildCount() > 2) {
            for (int i=0; i < rootLayout.getChildCount(); i++) {
                View view = rootLayout.getChildAt(i);

                if ((view != offersLayout) && (view != placeholderLayout)) {
                    rootLayout.removeView(view);
                    // Removing a child shifts later children down by one, so the index steps back
                    // to check the same position again.
                    i--;
                }
            }
        }
    }

    private void refreshPlaceholders() {
        // Uses the measured width, or the screen width before the first measure.
        int width = getMeasuredWidth();
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        fillPlaceholders(width);
    }

    private CarpoolerView addPlaceholder(String name) {
        CarpoolerView view = new CarpoolerView(getContext());
        setSize(view);

        view.setName(name);
        // A placeholder image set through setPlaceHolderResId replaces the default image.
        if (placeHolderResId > 0) {
            view.setImageResourceDirect(placeHolderResId);
        }
        placeholderLayout.addView(view);

        requestLayout();
        return view;
    }

    private CarpoolerView addOffer(Bitmap offer, String name, int type) {
        CarpoolerView view = new CarpoolerView(getContext());

        // A null bitmap shows the shared placeholder image; addCarpooler relies on this until the
        // real image arrives.
        if (offer != null) {
            view.setImageBitmap(offer);
        } else {
            view.setImageBitmap(placeholderBitmap);
        }
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
        setSize(view);

        view.setName(name);
        view.setType(type);
        offersLayout.addView(view);

        requestLayout();
        return view;
    }

    /**
     * Sets the avatar to itemSize when one is configured. With names on, the label is one margin
     * wider than the avatar and sits one margin below it; with names off, the label is hidden.
     */
    private void setSize(CarpoolerView view) {
        ViewGroup.LayoutParams lp = view.findViewById(ResourceIds.IdRes.carpoolerImage).getLayoutParams();
        if (itemSize > 0) {
            lp.height = itemSize;
            lp.width = itemSize;
        }
        if (showNames) {
            FrameLayout.LayoutParams nameLp = (FrameLayout.LayoutParams) view.findViewById(ResourceIds.IdRes.carpoolerImageName).getLayoutParams();
            int margin = getResources().getDimensionPixelSize(ResourceIds.dimen.carpoolerImageMargins);
            nameLp.width = lp.width + margin;
            nameLp.topMargin = lp.height + margin;
        } else {
            view.findViewById(ResourceIds.IdRes.carpoolerImageName).setVisibility(View.GONE);
        }
    }

    private CarpoolerView addCarpooler(final CarpoolerInfo info) {
        final CarpoolerView carpoolerView = addOffer(null, info.getCarpoolerName(), info.getCarpoolerType());

        // Images are requested at the displayed size, or at the default total size when itemSize
        // is 0.
        int maxSize = itemSize > 0 ? itemSize : CarpoolerView.getTotalSize(getContext());

        Localizer.getInstance().loadImage(info.getCarpoolerImageUrl(), maxSize, maxSize, new Localizer.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap image) {
                // A failed load passes null and leaves the placeholder image in place.
                if (image != null) {
                    carpoolerView.setImageBitmap(image);
                }
            }
        });

        return carpoolerView;
    }

    public void showCarpoolers(List<CarpoolerInfo> carpoolers, final UiElement element) {
        // Sorts the caller's list in place by carpooler type, using
        // CarpoolerView.compareByCarpoolerType.
        Collections.sort(carpoolers, new Comparator() {
            @Override public int compare(Object object1, Object object2) {
                return compareCarpoolers((CarpoolerInfo) object1, (CarpoolerInfo) object2);
            }

            public int compareCarpoolers(CarpoolerInfo carpooler1, CarpoolerInfo carpooler2) {
                return CarpoolerView.compareByCarpoolerType(carpooler1, carpooler2);
            }
        });

        int recentCount = 0;
        int confirmedCount = 0;
        int incomingCount = 0;
        int canceledCount = 0;
        int outgoingCount = 0;

        for (final CarpoolerInfo info : carpoolers) {
            // A see-all button from an earlier call already covers the rest.
            if ((seeAllThreshold > 0) && (rootLayout.getChildCount() > 2)) {
                break;
            }
            CarpoolerView carpoolerView = addCarpooler(info);

            if (info.shouldDrawAttention()) {
                carpoolerView.setDrawAttention(true);
            }

            if (imageClickListener != null) {
                // The listener is copied now, so setting another listener later does not change
                // views already shown. A click also reports the stack element and the user image
                // action to analytics.
                final ImageClickListener listener = imageClickListener;
                carpoolerView.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View publisherImage) {
                        listener.onImageClicked(info);

                        EventBuilder.of(EventName.RW_STACK_CLICKED)
                                .putElement(EventParam.TYPE, element)
                                .putElement(EventParam.ACTION, UiElement.USER_IMAGE)
                                .send();
                    }
                });
            }

            // count the carpoolers by their type
            switch (info.getCarpoolerType()) {
                case -6:
                    canceledCount++;
                    break;
                case -5:
                    outgoingCount++;
                    break;
                case -4:
                    recentCount++;
                    break;
                case -3:
                    incomingCount++;
                    break;
                case -2:
                    confirmedCount++;
                    break;
                // Types not listed here are still shown but are not counted in any total.
                default:
                    break;
            }

            // The offer count includes any empty seats already in offersLayout. With threshold 5,
            // the fifth entry added appends the button as rootLayout's third child and ends the
            // loop, so later entries are not shown.
            if ((seeAllThreshold > 0) && (getOfferCount() >= seeAllThreshold)) {
                // Inflating against rootLayout without attaching gives the button LinearLayout
                // params, which are then centered vertically with the item margin on both sides.
                OvalButton button = (OvalButton) LayoutInflater.from(getContext()).inflate(ResourceIds.layout.carpoolers_see_all, rootLayout, false);
                ((TextView) button.findViewById(ResourceIds.IdRes.carpoolersSeeAllText)).setText(seeAllText);
                button.setOnClickListener(seeAllListener);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.leftMargin = getResources().getDimensionPixelSize(ResourceIds.dimen.carpoolerImageMargins);
                lp.rightMargin = getResources().getDimensionPixelSize(ResourceIds.dimen.carpoolerImageMargins);
                rootLayout.addView(button);
                break;
            }
        }

        // Sent on every call, with zero counts for an empty list.
        EventBuilder.of(EventName.RW_STACK_SHOWN)
                .putElement(EventParam.TYPE, element)
                .putLong(EventParam.NUM_CANCELED, canceledCount)
                .putLong(EventParam.NUM_INCOMING, incomingCount)
                .putLong(EventParam.NUM_OUTGOING, outgoingCount)
                .putLong(EventParam.NUM_CONFIRMED, confirmedCount)
                .putLong(EventParam.NUM_RECENT, recentCount)
                .send();

        // The offers added above change how many placeholders still fit.
        refreshPlaceholders();
    }

    public interface CarpoolerSource {
        List<CarpoolerInfo> getCarpoolers();
    }


    /**
     * Appends an empty-seat entry to the offers. It shows the plus image only when hasOffers is
     * true and a second stacked image for more than one seat; when names are shown, it adds a
     * formatted seat-count label at its natural width. All placeholders are removed here, though a
     * later refresh or size change refills them.
     */
    public CarpoolerView addEmptySeat(int numEmptySeats, boolean hasOffers) {
        CarpoolerView carpoolerView = new CarpoolerView(getContext());

        ImageView imageView = (ImageView) carpoolerView.findViewById(ResourceIds.IdRes.carpoolerImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundResource(ResourceIds.DrawableRes.carpooler_image_place_white);
        if (hasOffers) {
            imageView.setImageResource(ResourceIds.DrawableRes.carpooler_image_place_plus);
        }

        if (numEmptySeats > 1) {
            carpoolerView.findViewById(ResourceIds.IdRes.carpoolerImageSecondary).setVisibility(View.VISIBLE);
        }

        if (itemSize > 0) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = itemSize;
            lp.width = itemSize;

            if (numEmptySeats > 1) {
                lp = carpoolerView.findViewById(ResourceIds.IdRes.carpoolerImageSecondary).getLayoutParams();

                lp.height = itemSize;
                lp.width = itemSize;
            }
        }
        if (!showNames) {
            carpoolerView.findViewById(ResourceIds.IdRes.carpoolerImageName).setVisibility(View.GONE);
        } else {
            carpoolerView.setName(Localizer.getInstance().format(ResourceIds.StringRes.CUI_CARPOOLERS_CONTAINER_EMPTY_SEATS_PD, new Object[]{numEmptySeats}));
            ViewGroup.LayoutParams lp = carpoolerView.findViewById(ResourceIds.IdRes.carpoolerImageName).getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        offersLayout.addView(carpoolerView);

        placeholderLayout.removeAllViews();

        requestLayout();
        return carpoolerView;
    }

    public boolean isOffersEmpty() {
        return offersLayout.getChildCount() == 0;
    }

    public ViewGroup getOffers() {
        return offersLayout;
    }

    public int getOfferCount() {
        return offersLayout.getChildCount();
    }

    /**
     * Width of offers plus placeholders, leaving out the see-all button; 0 before the first
     * layout.
     */
    public int getInternalWidth() {
        return offersLayout.getWidth() + placeholderLayout.getWidth();
    }

    /**
     * Takes effect on the next showCarpoolers call; a threshold of 0 or less turns the button off.
     */
    public void setSeeAllButton(int threshold, String seeAllTitle, OnClickListener listener) {
        seeAllThreshold = threshold;
        seeAllText = seeAllTitle;
        seeAllListener = listener;
    }

    /**
     * Drops the current placeholders; new ones with the new image are created on the next fill.
     */
    public void setPlaceHolderResId(int resId) {
        this.placeHolderResId = resId;
        placeholderLayout.removeAllViews();
    }

    /**
     * Applies only to offers added afterwards; 0 keeps each view's own text color.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    /**
     * Returns the leftmost placeholder, or null when there is none.
     */
    public View getFirstPlaceHolderView() {
        if (placeholderLayout != null) {
            if (placeholderLayout.getChildCount() > 0) {
                return placeholderLayout.getChildAt(0);
            }
        }
        return null;
    }
}
