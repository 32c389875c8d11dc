package com.jallador.sharedui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.sharedui.ResourceIds.DimenIds;
import com.jallador.sharedui.ResourceIds.DrawableRes;
import com.jallador.sharedui.ResourceIds.IdRes;
import com.jallador.sharedui.ResourceIds.LayoutRes;

/**
 * Round carpooler avatar with a name label, a badge and a pulse frame for drawing attention.
 */
public class CarpoolerView extends FrameLayout {

    ImageView carpoolerImage;
    TextView carpoolerName;
    private CirclePulseFrame pulseFrame;

    public interface CarpoolerInfo {
        String getCarpoolerName();

        boolean isOkToCall();

        int getCarpoolerType();

        boolean shouldDrawAttention();

        boolean wasPickedUp();

        boolean isMe();

        String getCarpoolerImageUrl();

        long getUserId();
    }

    /**
     * Orders by descending type: it returns 1 when lhs is lower, so type 3 sorts before -1.
     */
    static int compareByCarpoolerType(CarpoolerInfo lhs, CarpoolerInfo rhs) {
        int lhsValue = lhs.getCarpoolerType();
        int rhsValue = rhs.getCarpoolerType();
        if (lhsValue < rhsValue) {
            return 1;
        } else if (lhsValue > rhsValue) {
            return -1;
        }
        return 0;
    }

    public CarpoolerView(Context context) {
        super(context);
        initViews(context);
    }

    void initViews(Context context) {
        // FrameLayout skips onDraw by default, and this enables it.
        setWillNotDraw(false);

        LayoutInflater.from(context).inflate(LayoutRes.carpooler_image, this);
        carpoolerImage = (ImageView) findViewById(IdRes.carpoolerImage);
        carpoolerName = (TextView) findViewById(IdRes.carpoolerImageName);
        pulseFrame = (CirclePulseFrame) findViewById(IdRes.carpoolerImagePulse);

        // Lets children draw past this view's bounds and padding.
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }


    /**
     * A null bitmap is ignored, and the current image stays. Inset 0 lets the circle fill the
     * image bounds.
     */
    public void setImageBitmap(Bitmap bm) {
        if (bm != null) {
            Drawable d = new CircleBitmapDrawable(bm, 0);
            carpoolerImage.setImageDrawable(d);
        }
    }

    public void setImageResource(int resourceId) {
        // create circle from bitmap
        Bitmap bm = BitmapFactory.decodeResource(getResources(), resourceId);
        // decodeResource returns null for a resource it cannot decode, and the current image then
        // stays.
        if (bm != null) {
            Drawable d = new CircleBitmapDrawable(bm, 0);
            carpoolerImage.setImageDrawable(d);
        }
    }

    /**
     * Sets the resource as is, without cropping it to a circle.
     */
    public void setImageResourceDirect(int resourceId) {
        carpoolerImage.setImageResource(resourceId);
    }


    public void setName(String name) {
        carpoolerName.setText(name);
    }

    public void setTextColor(int color) {
        carpoolerName.setTextColor(color);
    }

    public void setDrawAttention(boolean enabled) {
        pulseFrame.setActive(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Avatar size plus its margin on both sides, in pixels.
     */
    public static int getTotalSize(Context context) {
        return context.getResources().getDimensionPixelSize(DimenIds.carpoolerImageSize) +
                context.getResources().getDimensionPixelSize(DimenIds.carpoolerImageMargins) * 2;
    }

    // Negative types select a badge; positive types show an unread count
    public void setType(int type) {
        // -4 hides the badge, and -6 also dims the image to 127 of 255. -1, -5, -3 and -2 pick a
        // badge, and a positive type shows the message badge with that count. Other values show
        // the tag with its previous image. Dimmed alpha and a shown count persist across later
        // calls.
        ImageView carpoolerTag = (ImageView) findViewById(IdRes.carpoolerImageTag);
        if (type == -4) {
            carpoolerTag.setVisibility(GONE);
        } else if (type == -6) {
            carpoolerTag.setVisibility(GONE);
            // setImageAlpha exists from API 16. Older versions use setAlpha(int), which takes the
            // same 0–255 range.
            if (Build.VERSION.SDK_INT >= 16) {
                carpoolerImage.setImageAlpha(127);
            } else {
                carpoolerImage.setAlpha(127);

            }
        } else {
            carpoolerTag.setVisibility(View.VISIBLE);
            if (type == -1) {
                carpoolerTag.setImageResource(DrawableRes.driver_badge);
            } else if (type == -5) {
                carpoolerTag.setImageResource(DrawableRes.stack_badge_sent);
            } else if (type == -3) {
                carpoolerTag.setImageResource(DrawableRes.carpooler_message_badge);
            } else {
                if (type == -2) {
                    carpoolerTag.setImageResource(DrawableRes.carpool_confirmed_tiny_v);
                }
                if (type > 0) {
                    carpoolerTag.setImageResource(DrawableRes.carpooler_message_badge);
                    TextView carpoolerTagText = (TextView) findViewById(IdRes.carpoolerImageNumber);
                    carpoolerTagText.setVisibility(VISIBLE);
                    carpoolerTagText.setText(String.valueOf(type));
                }
            }
        }
    }
}
