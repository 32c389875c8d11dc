/*
 * Lays out a row of round avatars and badges that overlap one another, sized from attributes or
 * from the height this view is given. Callers add children in order with addRiderImage, the badge
 * methods, addRiderFooter, addResourceImage or addLoader, and the addView override gives each the
 * same vertical centering. onMeasure then fixes each child's size and its start-side margin
 * through layoutChildren and computeSpacing. Rider images start as a placeholder inside a
 * HaloDrawable and are replaced when Localizer delivers the remote bitmap. Child indexes matter:
 * driverIndex marks the one child that may get the driver size, and clear resets it along with the
 * children.
 */
package com.jallador.sharedui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallador.sharedui.DisplayUtils;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.ResourceIds;

public class RidersImages extends FrameLayout {

    private Bitmap placeholderBitmap;
    /**
     * Side of a regular item in pixels; onMeasure sets it, so it stays 0 until the first measure
     * pass.
     */
    private int itemSize = 0;
    private int riderSize = 0;
    private int driverSize = 0;
    /**
     * Used only when hasStaticMargin is true, and that flag records whether the attribute was
     * given at all, so an explicit 0 still counts.
     */
    private int staticMarginPx = 0;
    private boolean hasStaticMargin = false;
    private int backgroundColor;
    private int plusTextColor;
    private LoadingCircleView loader;
    private int placeholderResId = ResourceIds.DrawableRes.person_photo_placeholder;
    private int strokeDp = 3;
    private int shadowDp = 3;
    private int margin = 0;
    /**
     * Index of the driver image among the children, or -1 when there is none.
     */
    private int driverIndex = -1;
    /**
     * When false, items hang from the right edge and spacing goes into right margins.
     */
    private boolean leftToRight = true;


    public RidersImages(Context context) {
        super(context);
        init(context, null);
    }

    public RidersImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RidersImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public RidersImages(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    void init(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.StyleableRes.RidersImages);
            riderSize = arr.getDimensionPixelSize(ResourceIds.StyleableRes.RidersImages_riRiderSize, 0);
            driverSize = arr.getDimensionPixelSize(ResourceIds.StyleableRes.RidersImages_riDriverSize, 0);
            hasStaticMargin = arr.hasValue(ResourceIds.StyleableRes.RidersImages_riStaticMargin);
            staticMarginPx = arr.getDimensionPixelSize(ResourceIds.StyleableRes.RidersImages_riStaticMargin, 0);
            leftToRight = arr.getBoolean(ResourceIds.StyleableRes.RidersImages_riLeftToRight, true);
            arr.recycle();
        }

        backgroundColor = getResources().getColor(ResourceIds.ColorRes.WinterBlue100);
        plusTextColor = getResources().getColor(ResourceIds.ColorRes.Blue500);

        // The layout editor preview gets a sample driver, a rider and a plus badge with empty
        // URLs, which skip image loading.
        if (isInEditMode()) {
            addRiderImage("", true);
            addRiderImage("");
            addPlusBadge();
        }
    }

    /**
     * Drops the loader reference too, so updateLoader does nothing until addLoader runs again.
     */
    public void clear() {
        removeAllViews();
        loader = null;
        driverIndex = -1;
    }

    public ImageView addRiderImage(String imageUrl) {
        return addRiderImage(imageUrl, false);
    }

    public ImageView addRiderImage(String imageUrl, boolean isDriver) {
        // The placeholder is decoded once and reused for every image, so setPlaceholderResId only
        // has an effect before the first image is added.
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(getContext().getResources(), placeholderResId);
        }

        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageDrawable(new HaloDrawable(placeholderBitmap, margin, strokeDp, shadowDp));
        // The child count before addView is the index the new child will take.
        if (isDriver)
            driverIndex = getChildCount(); // only one driver index is tracked
        addView(imageView);

        // After a measure pass has set itemSize, margins are set at once from an even share of the
        // parent's width. For example, a 300px parent with 3 children and 40px items gives a gap
        // of 60. Before that pass, onMeasure sets the margins.
        if (itemSize > 0) {
            int parentWidth = ((View) getParent()).getMeasuredWidth();
            int childCount = getChildCount();
            int gap = 0;
            if (parentWidth > 0 && childCount > 0) {
                gap = parentWidth / childCount - itemSize;
            }
            layoutChildren(gap);
            postInvalidate();
            requestLayout();
        }

        if (imageUrl != null && !imageUrl.isEmpty() && !isInEditMode()) {
            // The decode size falls back from the driver or rider attribute, to itemSize, to the
            // current height, and then to 40dp.
            int size = isDriver ? driverSize : riderSize;
            if (size == 0)
                size = itemSize;
            if (size == 0)
                size = getHeight();
            if (size == 0)
                size = DisplayUtils.dpToPx(40);

            Localizer.getInstance().loadImage(imageUrl, size, size, new Localizer.ImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    // Keeps the ring color of the drawable shown now, so a color set on the
                    // placeholder carries over; a null bitmap puts the placeholder back.
                    HaloDrawable halo = (HaloDrawable) imageView.getDrawable();
                    int ringColor = halo.getRingColor();
                    if (bitmap != null) {
                        halo = new HaloDrawable(bitmap, margin, strokeDp, shadowDp);
                    } else {
                        halo = new HaloDrawable(placeholderBitmap, margin, strokeDp, shadowDp);
                    }
                    halo.setRingColor(ringColor);
                    imageView.setImageDrawable(halo);
                }
            });
        }

        return imageView;
    }

    public void addOverflowBadge(int count) {
        FrameLayout fl = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageDrawable(new HaloDrawable(backgroundColor, margin, strokeDp, shadowDp));
        fl.addView(iv, lp);

        WazeTextViewBase tv = new WazeTextViewBase(getContext());
        // The left-to-right mark keeps the plus sign in front of the number in right-to-left text;
        // a count of 3 shows as +3 with a trailing space.
        tv.setText("\u200e" + "+" + count + " ");
        tv.setTextColor(plusTextColor);
        tv.setGravity(Gravity.CENTER);
        if (!isInEditMode()) {
            tv.setFontWithStyle(11, 0);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        fl.addView(tv, lp);

        addView(fl);
    }

    public void addPlusBadge() {
        FrameLayout fl = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageDrawable(new HaloDrawable(backgroundColor, margin, strokeDp, shadowDp));
        fl.addView(iv, lp);

        WazeTextViewBase tv = new WazeTextViewBase(getContext());
        tv.setText("+");
        tv.setTextColor(plusTextColor);
        tv.setGravity(Gravity.CENTER);
        if (!isInEditMode()) {
            tv.setFontWithStyle(11, 0);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        fl.addView(tv, lp);

        addView(fl);
    }

    /** A line of text after the images, such as how many more ride; bold sets the heavier font. */
    public void addRiderFooter(String text, boolean bold) {
        WazeTextViewBase tv = new WazeTextViewBase(getContext());
        tv.setText(text);
        tv.setTextColor(plusTextColor);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        if (!isInEditMode()) {
            tv.setFontWithStyle(bold ? 11 : 1, 0);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addView(tv);
    }

    public void addResourceImage(int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(resId);

        addView(imageView);
    }

    /**
     * The spinner is fixed at 24dp and centred over a plain halo; the loader reference is kept so
     * updateLoader can restart it.
     */
    public void addLoader(long startSpinningTime) {
        FrameLayout fl = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setImageDrawable(new HaloDrawable(backgroundColor, margin, strokeDp, shadowDp));
        fl.addView(iv, lp);

        loader = new LoadingCircleView(getContext());
        loader.startSpinning(startSpinningTime);
        FrameLayout.LayoutParams loaderParams = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(24));
        loaderParams.gravity = Gravity.CENTER;
        fl.addView(loader, loaderParams);

        addView(fl);
    }

    public void updateLoader(long startSpinningTime) {
        // Only a loader that is still spinning is restarted with the new start time.
        if (loader != null && loader.isSpinning()) {
            loader.startSpinning(startSpinningTime);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            minimumWidth = getMinimumWidth();
        }


        int heightSpec;
        // Fixed sizes win: the larger of the driver and rider sizes becomes itemSize and the row's
        // exact height. Otherwise itemSize is the height the parent offers.
        if (riderSize != 0 || driverSize != 0) {
            itemSize = Math.max(driverSize, riderSize);
            heightSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        } else {
            heightSpec = heightMeasureSpec;
            itemSize = MeasureSpec.getSize(heightSpec);
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();

        int gap = 0;
        int rawWidth = 0;
        // The gap is the free width shared between items. For example, a 200px width with 3 items
        // of 40px gives (200 - 120) / 2 = 40; with one item, all the spare width is the gap.
        if (childCount == 0) {
            // noop
        } else if (childCount == 1) {
            rawWidth = itemSize;
            gap = widthSize - itemSize;
        } else {
            gap = (widthSize - (childCount * itemSize)) / (childCount - 1);
            // The width is one item plus the first child's margin, since the first child sits
            // farthest from the start edge.
            rawWidth = itemSize + computeSpacing(childCount, 0, gap);
        }

        if (rawWidth < minimumWidth) {
            rawWidth = minimumWidth;
        }

        // Margins are set before the children are measured and before the frame measures itself,
        // so both steps see them.
        layoutChildren(gap);


        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int spec = itemSize;
            // The driver gets driverSize and the others get riderSize when these are set; itemSize
            // fills in for any size not given.
            if (i == driverIndex && driverSize != 0)
                spec = driverSize;
            if (i != driverIndex && riderSize != 0)
                spec = riderSize;

            child.measure(
                    MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(spec, MeasureSpec.EXACTLY));
        }

        // The width is forced to rawWidth whatever the parent offered, raised to the minimum width
        // where that can be read.
        super.onMeasure(MeasureSpec.makeMeasureSpec(rawWidth, MeasureSpec.EXACTLY), heightSpec);
    }

    /**
     * Sets each child's size and its margin on the start side. Earlier children get larger
     * margins, so they sit farther from the start edge and later children draw over them.
     */
    private void layoutChildren(int gap) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            int spec = itemSize;
            if (i == driverIndex && driverSize != 0)
                spec = driverSize;
            if (i != driverIndex && riderSize != 0)
                spec = riderSize;

            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = spec;
            lp.height = spec;

            if (leftToRight) {
                lp.leftMargin = computeSpacing(childCount, i, gap);
            } else {
                lp.rightMargin = computeSpacing(childCount, i, gap);
            }
            child.setLayoutParams(lp);
        }
    }

    private int computeSpacing(int childCount, int i, int gap) {
        int spacing;
        // The last child, or a lone child, sits at the edge. Every other child gets one step for
        // each child after it.
        if (i == childCount - 1 || childCount <= 1) {
            spacing = 0;
        } else {
            int size = riderSize > 0 ? riderSize : itemSize;
            // With a static margin, a step is the item size plus that margin, with the margin
            // capped by gap. For example, 40px items, a margin of 8 and a gap of 40 give steps of
            // 48, so the first of three children sits at 96.
            if (hasStaticMargin) {
                int margin = Math.min(staticMarginPx, gap);
                spacing = (size + margin) * (childCount - i - 1);
            } else {
                // Without a static margin, steps shrink as children are added. For example, 3
                // children of 40px give toCancel = 4 * 40 / 8 = 20, steps of 20, and margins of
                // 40, 20 and 0.
                int toCancel = (childCount + 1) * size / 8;
                spacing = (size - toCancel) * (childCount - i - 1);
            }
        }
        return spacing;
    }

    @Override
    public void addView(View child) {
        // Every child enters with wrap-content size and vertical centering, plus right gravity
        // when laid out right to left; layoutChildren later replaces the size.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        if (!leftToRight) {
            lp.gravity |= Gravity.RIGHT;
        }
        super.addView(child, lp);
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    /**
     * The stroke, shadow and margin values only reach drawables created after the call.
     */
    public void setStrokeDp(int strokeDp) {
        this.strokeDp = strokeDp;
    }

    public void setShadowDp(int shadowDp) {
        this.shadowDp = shadowDp;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Only affects children added and laid out afterwards, since gravity is fixed in addView.
     */
    public void setLeftToRight(boolean leftToRight) {
        this.leftToRight = leftToRight;
    }

    // The same, under the names that the app's screens call.
    public void clearImages() {
        clear();
    }
}
