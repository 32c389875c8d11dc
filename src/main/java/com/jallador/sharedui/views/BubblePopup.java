/*
 * Shows an inflated layout as a speech bubble that points at an anchor view, inside a PopupWindow
 * that covers the whole screen. show() first calls positionBubble, which measures the content and
 * picks a side above or below the anchor. It then clamps the bubble to the screen width, draws the
 * bubble shape into a bitmap behind the anchor view, and places the content with FrameLayout
 * margins. The window itself is always shown at 0,0. The paint is shared state read during
 * positioning, so setBubbleColor takes effect at the next show. Show and hide animations follow
 * one rule: a negative id gives a default fade, zero gives none, and a positive id is loaded as an
 * animation resource.
 */
package com.jallador.sharedui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BubblePopup
{
    /**
     * Display density that turns the dp constants into pixels; at density 2 the 20 dp side padding
     * becomes 40 px.
     */
    protected float density;

    protected Context context;
    protected View contentView;
    private View anchorView;

    protected PopupWindow popupWindow;
    /**
     * Root of the popup window; it fills the screen, and the bubble is placed inside it only
     * through the content view's left and top margins.
     */
    protected FrameLayout container;

    /**
     * Fill used by drawBubble; it is read each time the bubble is positioned.
     */
    private Paint paint;

    /**
     * Padding in dp around the content; the bottom value is the largest so the downward arrow and
     * shadow fit when the bubble sits above the anchor.
     */
    private static int sidePadding = 20;
    private static int topPadding = 25;
    private static int bottomPadding = 45;

    /**
     * Set by positionBubble: true when the bubble sits above the anchor, which puts the arrow on
     * its bottom edge pointing down.
     */
    private boolean arrowAbove;
    private int bubbleY;

    protected boolean interactive = true;

    /**
     * When true, the bubble goes above the anchor whenever its top stays below the screen top;
     * when false, it goes below unless it would run past the screen bottom.
     */
    protected boolean preferAbove = true;

    public BubblePopup(Context context, int layoutResId, int anchorResId)
    {
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        container = new FrameLayout(context);
        // Clipping is off so the content and its drawn shadow can extend past the container
        // bounds.
        container.setClipChildren(false);
        container.setClipToPadding(false);

        inflater.inflate(layoutResId, container);

        // The layout's root becomes the content; it is pinned to the top-left with wrap-content
        // size so that its margins alone set its place.
        contentView = container.getChildAt(0);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentView.setLayoutParams(frameParams);

        popupWindow = new PopupWindow(context);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        // The window has no background and fills the screen, so the visible bubble shape comes
        // from the bitmap set on the anchor view.
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(container);

        // The anchor view receives the bubble bitmap and padding; an id of zero or less makes the
        // whole content the anchor.
        if (anchorResId > 0)
        {
            anchorView = contentView.findViewById(anchorResId);
        }
        else
        {
            anchorView = contentView;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(0xFFFFFFFF);
        // Translucent black shadow, blurred by 5 dp and offset 2 dp downward.
        paint.setShadowLayer(density * 5f, 0f, density * 2f, 0x4C000000);
    }

    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside)
    {
        // Any touch that reaches the container itself dismisses the popup; returning false leaves
        // the event unconsumed. Both branches make the window touchable again, which overrides an
        // earlier setTouchable(false).
        if (dismissOnTouchOutside)
        {
            container.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    dismiss();

                    return false;
                }
            });
        }
        else
        {
            container.setOnTouchListener(null);
        }

        popupWindow.setTouchable(true);
    }

    public void setBubbleColor(int color)
    {
        paint.setColor(color);
    }

    /**
     * Pixel shifts applied to the bubble position; both start at 0, and nothing in this class
     * changes them.
     */
    private int xOffset = 0;
    private int yOffset = 0;

    /**
     * Example at density 2 with zero offsets, an anchor at (100, 400) sized 50x40 and content
     * sized 200x100. tooltipAboveY = 400 - 100 + 10 = 310 > 0, so the bubble goes above. bubbleH =
     * 100 + 140 = 240 and bubbleW = 200 + 50 + 80 = 330. xStart = 125 - 165 = -40, which is
     * clamped to 0. The arrow lands at x 125, and topMargin = 400 - 232 = 168.
     */
    private void positionBubble(View view)
    {
        int[] location = new int[2];
        view.getLocationInWindow(location);

        int anchorTop = location[1];
        int anchorBottom = anchorTop + view.getHeight();

        int anchorCenterX = location[0] + view.getWidth() / 2;

        int windowW = context.getResources().getDisplayMetrics().widthPixels;
        int windowH = context.getResources().getDisplayMetrics().heightPixels;

        // Content may use the screen size minus 60 dp of width and 50 dp of height.
        int wSpec = View.MeasureSpec.makeMeasureSpec((int) (windowW - density * 60), View.MeasureSpec.AT_MOST);
        int hSpec = View.MeasureSpec.makeMeasureSpec((int) (windowH - density * 50), View.MeasureSpec.AT_MOST);

        // The bubble padding is added to the measured size below, so measure without it.
        anchorView.setPadding(0, 0, 0, 0);
        contentView.measure(wSpec, hSpec);
        int cH = contentView.getMeasuredHeight();
        int cW = contentView.getMeasuredWidth();

        // Either way the content overlaps the anchor edge by 5 dp, and yOffset shifts both
        // candidates.
        int tooltipAboveY = anchorTop - cH + (int) (density * 5) + yOffset;
        int tooltipBelowY = anchorBottom - (int) (density * 5) + yOffset;

        if (preferAbove)
        {
            arrowAbove = tooltipAboveY > 0;
        }
        else
        {
            arrowAbove = tooltipBelowY + cH > windowH;
        }

        if (arrowAbove)
        {
            bubbleY = tooltipAboveY;
        }
        else
        {
            bubbleY = tooltipBelowY;
        }

        int bubbleH = cH + (int) (density * (topPadding + bottomPadding));
        // Half the content height is added for the rounded ends; a quarter of it becomes
        // horizontal padding on each side below.
        int bubbleW = cW + cH / 2;

        // add horizontal padding on both sides
        bubbleW += (int) (density * sidePadding * 2);

        int xStart = anchorCenterX - bubbleW / 2;
        int xEnd = anchorCenterX + bubbleW / 2 + xOffset;
        xStart += xOffset;

        // If only the right edge overflows, the bubble is pushed left to end at the screen edge,
        // but never past x 0. If the left edge overflows, the bubble starts at 0.
        if (xStart < 0 || xEnd > windowW)
        {
            if (xStart >= 0)
            {
                xStart = windowW - bubbleW + xOffset;
                if (xStart < 0)
                {
                    xStart = 0;
                }
            }
            else
            {
                xStart = 0;
            }
        }

        // this is where the arrow is placed
        int leftMargin = anchorCenterX - xStart;
        // Arrow x inside the bitmap, taken from the bubble's clamped left edge so the arrow still
        // points at the anchor centre.
        leftMargin += xOffset;

        drawBubble(anchorView, bubbleW, bubbleH, arrowAbove, leftMargin);

        // Above the anchor, the padding is 25 dp on top and 45 dp below, leaving room for the
        // arrow. Below the anchor, both sides use (25 + 45) / 2 = 35 dp.
        anchorView.setPadding((int) (cH / 4 + density * sidePadding), (int) ((arrowAbove ? topPadding : (topPadding + bottomPadding) / 2) * density), (int) (cH / 4 + density * sidePadding), (int) ((arrowAbove ? bottomPadding : (topPadding + bottomPadding) / 2) * density));

        // default is below
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.leftMargin = xStart;
        // Above the anchor, the bubble bottom overlaps the anchor top by 4 dp; below, the content
        // starts right at the anchor bottom.
        params.topMargin = arrowAbove ? anchorTop - (bubbleH - (int) (density * 4)) : anchorBottom;
    }

    /**
     * Draws one closed path: a straight top and bottom edge joined by semicircular ends, plus an
     * arrow triangle. The triangle is 8 dp tall and 12 dp wide and is centred at x = arrow. The
     * result becomes the given view's background.
     */
    private void drawBubble(View view, int bW, int bH, boolean above, int arrow)
    {
        Bitmap b;

        // Below API 17, createBitmap has no DisplayMetrics overload, so the screen density is set
        // on the bitmap afterwards.
        if (Build.VERSION.SDK_INT < 17)
        {
            b = Bitmap.createBitmap(bW, bH, Bitmap.Config.ARGB_8888);
            Resources bitmapRes = view.getContext().getResources();
            b.setDensity(bitmapRes.getDisplayMetrics().densityDpi);
        }
        else
        {
            b = Bitmap.createBitmap(view.getContext().getResources().getDisplayMetrics(), bW, bH, Bitmap.Config.ARGB_8888);
        }

        Canvas c = new Canvas(b);

        Path path = new Path();
        path.reset();

        // Above the anchor, more inset goes at the bottom to hold the downward arrow; below the
        // anchor, the insets are even.
        float topInset = above ? 15 : 25;
        float bottomInset = above ? 35 : 25;

        float yTop = density * topInset;
        float yBottom = bH - bottomInset * density;

        float arrowSize = density * 8;
        float arrowWidth = density * 6;
        float arrowTop = yTop - arrowSize;
        float arrowBottom = yBottom + arrowSize;

        // Each end cap is a semicircle whose diameter is the edge height yBottom - yTop; xLeft and
        // xRight are where the straight edges end.
        float xLeft = yBottom - yTop + density * 5;

        float xRight = bW - (yBottom - yTop) - density * 5;

        path.moveTo(xLeft, yTop);
        // A bubble below the anchor gets its arrow on the top edge, pointing up.
        if (!above)
        {
            path.lineTo(arrow - arrowWidth, yTop);
            path.lineTo(arrow, arrowTop);
            path.lineTo(arrow + arrowWidth, yTop);
        }
        path.lineTo(xRight, yTop);
        RectF r = new RectF(xRight, yTop, xRight + (yBottom - yTop), yBottom);
        // Starting at the top (270 degrees) and sweeping 180 degrees clockwise draws the right end
        // down to yBottom.
        path.arcTo(r, 270, 180);
        if (above)
        {
            path.lineTo(arrow - arrowWidth, yBottom);
            path.lineTo(arrow, arrowBottom);
            path.lineTo(arrow + arrowWidth, yBottom);
        }
        path.lineTo(15 * density, yBottom);
        r.set(xLeft - (yBottom - yTop), yTop, xLeft, yBottom);
        path.arcTo(r, 90, 180);

        c.drawPath(path, paint);

        BitmapDrawable drawable = new BitmapDrawable(view.getContext().getResources(), b);
        view.setBackgroundDrawable(drawable);
    }

    public void show(View anchor)
    {
        // The anchor's window location is needed for positioning, so a null or detached anchor
        // shows nothing.
        if (anchor == null || !ViewCompat.isAttachedToWindow(anchor)) return;

        positionBubble(anchor);
        // The window fills the screen, so it is always shown at 0,0; the margins set above place
        // the bubble.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

        // A negative id gives a one-second fade-in, a positive id loads that resource, and zero
        // shows with no animation.
        if (showAnimRes < 0) // use a simple default fade
        {
            AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(1000);
            contentView.startAnimation(fadeAnimation);

        }
        else if (showAnimRes > 0)
        {
            Animation a = AnimationUtils.loadAnimation(contentView.getContext(), showAnimRes);
            contentView.startAnimation(a);
        }
    }

    public void dismiss()
    {
        popupWindow.dismiss();
    }

    /**
     * When animate is true, the popup is dismissed only at the end of the hide animation, so the
     * animation plays in full.
     */
    public void hide(boolean animate)
    {
        if (!animate)
        {
            popupWindow.dismiss();
        }
        else
        {
            Animation a = null;
            if (hideAnimRes < 0) // use a simple default fade
            {
                a = new AlphaAnimation(1, 0);
                a.setDuration(1000);
            }
            else if (hideAnimRes > 0)
            {
                a = AnimationUtils.loadAnimation(contentView.getContext(), hideAnimRes);
            }
            if (a == null)
            {
                popupWindow.dismiss();
            }
            else
            {
                a.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }
                });
                contentView.startAnimation(a);
            }
        }
    }

    /**
     * Both start at -1, so the default fades run until setAnimations changes them.
     */
    private int showAnimRes = -1;
    private int hideAnimRes = -1;

    /**
     * Sets the animation resources used when showing and hiding the popup.
     * A negative value uses a default fade, zero uses no animation.
     */
    public void setAnimations(int showAnimResId, int hideAnimResId)
    {
        showAnimRes = showAnimResId;
        hideAnimRes = hideAnimResId;
    }
}
