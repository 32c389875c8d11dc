/*
 * Shows an inflated layout as a speech bubble that floats in a full-window PopupWindow and points
 * at an anchor view. The constructor inflates the layout into a FrameLayout container and picks
 * the view that receives the painted bubble. Each showAt call runs layoutBubble, which measures
 * the content, picks a side of the anchor and clamps the bubble inside the window. drawBubble then
 * paints the bubble shape into a bitmap background, and layoutBubble places the content through
 * its FrameLayout margins before the popup is shown at 0,0. Offsets and animation ids set
 * beforehand take effect on the next show or animated dismiss.
 */
package com.jallador.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class AnchoredBubble {
    /**
     * Sizes in dp, multiplied by density where used: the arrow term widens the bubble and its side
     * padding, and the sum inset plus padding (70dp) is the bubble's extra height over the
     * content.
     */
    private static int arrowWidthDp = 20;
    private static int bubbleInsetDp = 25;
    private static int bubblePaddingDp = 45;
    protected Context context;
    protected FrameLayout container;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected float density;
    protected View anchorView;
    protected boolean touchable = true;
    protected boolean preferAbove = true;
    /**
     * The view whose background and padding become the bubble: either the inflated root or a child
     * of it found by id.
     */
    private View bubbleView;
    private boolean showAbove;
    private Paint shadowPaint;
    private int offsetX = 0;
    private int offsetY = 0;
    private int topPosition;
    /**
     * Animation choice for show and dismissAnimated: below zero means the built-in one-second
     * fade, zero means no animation, and above zero is loaded as an animation resource.
     */
    private int enterAnimRes = -1;
    private int exitAnimRes = -1;

    public AnchoredBubble(Context context, int contentViewResId, int bubbleId) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.container = new FrameLayout(context);
        container.setClipChildren(false);
        container.setClipToPadding(false);
        // With a root given, the inflated layout is attached to the container, so its root becomes
        // child 0 below.
        inflater.inflate(contentViewResId, container);

        contentView = container.getChildAt(0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top-left gravity with wrap-content size lets the margins set in layoutBubble act as
        // absolute window coordinates.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        contentView.setLayoutParams(lp);

        this.popupWindow = new PopupWindow(context);
        popupWindow.setTouchable(true);
        // A null background plus MATCH_PARENT size makes the popup a transparent layer over the
        // whole window, which is why showAt places it at 0,0 and moves only the content.
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(container);

        // A bubbleId of zero or less selects the inflated root itself.
        if (bubbleId > 0) {
            this.bubbleView = contentView.findViewById(bubbleId);
        } else {
            this.bubbleView = contentView;
        }

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setColor(Color.WHITE);
        // White fill with a translucent black shadow blurred 5dp and dropped 2dp, used by
        // drawBubble for the whole shape.
        shadowPaint.setShadowLayer(5 * density, 0, 2 * density, 0x4C000000);

    }

    public void setDismissOnTouch(boolean dismiss) {
        if (dismiss) {
            container.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    // Returning false leaves the touch unconsumed, so dismissal does not block
                    // other handling of that event.
                    return false; // let the event propagate
                }
            });
        } else {
            container.setOnTouchListener(null);
        }
        popupWindow.setTouchable(true);
    }

    public View getContainer() {
        return container;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Measures the content, decides above or below, sizes and clamps the bubble, paints it and
     * positions it; showAt calls it before every showAtLocation so the layout matches the anchor's
     * current place.
     */
    private void layoutBubble(View anchorView) {
        int anchorHeight, anchorWidth;
        int anchorX, anchorY;
        int contentHeight, contentWidth;
        int bubbleHeight, bubbleWidth, bubbleX, bubbleY;
        int arrowX;
        int[] viewCoords = new int[2];

        anchorView.getLocationInWindow(viewCoords);
        anchorY = viewCoords[1];
        anchorHeight = anchorView.getHeight();

        // anchorX is the anchor's horizontal centre, the point the arrow aims at.
        anchorX = viewCoords[0] + anchorView.getWidth() / 2;

        final int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int windowHeight = context.getResources().getDisplayMetrics().heightPixels;

        final float horizontalPadding = 60 * density;
        final float verticalPadding = 50 * density;
        // AT_MOST specs keep the content at least 60dp narrower and 50dp shorter than the display.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec((int) (windowWidth - horizontalPadding), View.MeasureSpec.AT_MOST);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec((int) (windowHeight - verticalPadding), View.MeasureSpec.AT_MOST);
        contentView.measure(widthSpec, heightSpec);

        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();

        // Above is the full bubble's top, overlapping the anchor by 4dp; below pulls the bubble
        // 5dp toward the anchor. Both include offsetY.
        int positionAbove = anchorY - contentHeight - (int) (density * (bubbleInsetDp + bubblePaddingDp))
                + (int) (density * 4) + offsetY;
        int positionBelow = anchorY + anchorHeight - (int) (5 * density) + offsetY;

        // With preferAbove the bubble goes above whenever its top stays below the window top;
        // otherwise it goes above only when showing below would run past the window bottom.
        // Example at density 2: anchorY 500, content height 100, offsetY 0 gives positionAbove 500
        // - 100 - 140 + 8 = 268, so it shows above.
        if (preferAbove) {
            showAbove = (positionAbove > 0);
        } else {
            showAbove = (positionBelow + contentHeight > windowHeight);
        }

        if (showAbove) {
            topPosition = positionAbove;
        } else {
            topPosition = positionBelow;
        }

        bubbleHeight = contentHeight + (int) (density * (bubbleInsetDp + bubblePaddingDp));
        // Width adds a quarter of the content height on each side plus 20dp twice for the rounded
        // ends; e.g. content 300x100 at density 2 gives 300 + 50 + 80 = 430.
        bubbleWidth = contentWidth + contentHeight / 2 + (int) (density * arrowWidthDp * 2);

        bubbleX = anchorX - bubbleWidth / 2 + offsetX;

        // Keep the bubble inside the window horizontally
        if (bubbleX < 0 || (anchorX + bubbleWidth / 2 + offsetX) > windowWidth) {
            if (bubbleX < 0) {
                bubbleX = 0;
            } else {
                bubbleX = windowWidth - bubbleWidth;
            }
            // A bubble wider than the window goes negative after right alignment, so it is pinned
            // to the left edge.
            if (bubbleX < 0) {
                bubbleX = 0;
            }
        }

        // Unclamped, offsetX cancels out and the arrow sits at bubbleWidth / 2; after clamping it
        // moves to stay over the anchor, e.g. 100 in the example above.
        arrowX = anchorX - bubbleX + offsetX;

        drawBubble(bubbleView, bubbleWidth, bubbleHeight, showAbove, arrowX);

        // Side padding matches the extra width added above; above the anchor the 45dp gap sits at
        // the bottom where the arrow is, below it both edges get (25 + 45) / 2 = 35dp.
        bubbleView.setPadding(
                (int) (contentHeight / 4 + density * arrowWidthDp),
                (int) (density * (showAbove ? bubbleInsetDp : (bubbleInsetDp + bubblePaddingDp) / 2)),
                (int) (contentHeight / 4 + density * arrowWidthDp),
                (int) (density * (showAbove ? bubblePaddingDp : (bubbleInsetDp + bubblePaddingDp) / 2)));
        // For the above case this equals positionAbove, e.g. 500 - (240 - 8) = 268 with the
        // numbers above.
        bubbleY = ((showAbove) ? anchorY - (bubbleHeight - (int) (density * 4)) : anchorY + anchorHeight) + offsetY;
        // Margins go on the inflated root, so when bubbleView is a child the whole layout still
        // moves together.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        p.leftMargin = bubbleX;
        p.topMargin = bubbleY;
    }

    /**
     * Paints a filled pill shape with rounded ends and a 12dp-wide, 8dp-tall arrow at arrowX, on
     * the top edge when below the anchor and on the bottom edge when above it, into a w by h
     * bitmap.
     */
    private void drawBubble(View view, int w, int h, boolean showAbove, int arrowX) {
        Bitmap buffer;
        // The DisplayMetrics overload of createBitmap exists only from API 17, so older releases
        // set the bitmap density by hand.
        if (Build.VERSION.SDK_INT < 17) { // JB 4.2
            buffer = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            buffer.setDensity(view.getContext().getResources().getDisplayMetrics().densityDpi);
        } else {
            buffer = Bitmap.createBitmap(view.getContext().getResources().getDisplayMetrics(), w, h,
                    Config.ARGB_8888);
        }
        Canvas c = new Canvas(buffer);
        final float arrowHeight = density * 8;
        final float arrowWidth = density * 6;
        Path p = new Path();
        p.reset();
        // Above the anchor the body sits 15dp from the top and 35dp from the bottom, leaving room
        // for the arrow below; below it both gaps are 25dp.
        float top = density * (showAbove ? 15 : 25);
        float bottom = h - density * (showAbove ? 35 : 25);
        float sectionHeight = (bottom - top);
        // The end arcs are ovals sectionHeight wide, so starting the straight edge at
        // sectionHeight + 5dp puts the left arc's outer edge 5dp inside the bitmap; bubbleRight
        // leaves the same 5dp on the right.
        final float margin = sectionHeight + density * 5;

        float bubbleLeft = margin;
        float bubbleRight = w - sectionHeight - density * 5;
        p.moveTo(bubbleLeft, top);

        if (!showAbove) {
            p.lineTo(arrowX - arrowWidth, top);
            p.lineTo(arrowX, top - arrowHeight);
            p.lineTo(arrowX + arrowWidth, top);
        }

        p.lineTo(bubbleRight, top);
        RectF itemRectF = new RectF(bubbleRight, top, bubbleRight + sectionHeight, bottom);
        // arcTo joins the current point to the arc start with a line, so the right end runs from
        // top centre down to bottom centre.
        p.arcTo(itemRectF, 270, 180);

        if (showAbove) {
            p.lineTo(arrowX - arrowWidth, bottom);
            p.lineTo(arrowX, bottom + arrowHeight);
            p.lineTo(arrowX + arrowWidth, bottom);
        }

        p.lineTo(density * 15, bottom);
        itemRectF.set(bubbleLeft - sectionHeight, top, bubbleLeft, bottom);
        // The path is left open; the fill closes it back to the start point.
        p.arcTo(itemRectF, 90, 180);

        c.drawPath(p, shadowPaint);

        // The bitmap replaces any background bubbleView had.
        view.setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources(), buffer));
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void showAtAnchor() {
        if (anchorView != null) {
            // Does nothing until setAnchorView has been given a non-null view.
            showAt(anchorView);
        }
    }

    /**
     * Shows nothing when the anchor is null or it is not attached to a window.
     */
    public void showAt(View anchorView) {
        if (anchorView == null || !ViewCompat.isAttachedToWindow(anchorView)) {
            return;
        }
        layoutBubble(anchorView);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        // Zero skips the enter animation entirely.
        if (enterAnimRes < 0) {
            // default fade in
            AlphaAnimation a = new AlphaAnimation(0, 1);
            a.setDuration(1000);
            contentView.startAnimation(a);
        } else if (enterAnimRes > 0) {
            contentView.startAnimation(AnimationUtils.loadAnimation(contentView.getContext(),
                    enterAnimRes));
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * With animation, the popup stays open until the exit animation ends so the fade is visible; a
     * zero exit id has no animation and dismisses at once.
     */
    public void dismissAnimated(boolean animated) {
        if (!animated) {
            popupWindow.dismiss();
        } else {
            Animation a = null;
            if (exitAnimRes < 0) {
                a = new AlphaAnimation(1, 0);
                a.setDuration(1000);
            } else if (exitAnimRes > 0) {
                a = AnimationUtils.loadAnimation(contentView.getContext(), exitAnimRes);
            }
            if (a == null) {
                popupWindow.dismiss();
            } else {
                a.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        popupWindow.dismiss();
                    }
                });
                contentView.startAnimation(a);
            }
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Offsets in pixels shift the computed bubble position; they are read by layoutBubble on the
     * next show.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setAnimations(int enterAnim, int exitAnim) {
        enterAnimRes = enterAnim;
        exitAnimRes = exitAnim;
    }
}
