/*
 * Shows a user picture with an action icon and a loading spinner. showLoading dims the picture to
 * 20% and starts the spinner, while setImage always ends loading first. It then shows the bitmap
 * either through a halo drawable when style is 0 or as a rounded, white-bordered 100dp square, and
 * sets the edit icon. createRoundedBitmap is static and needs only a context for density.
 */
package com.jallador.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallador.R;
import com.jallador.sharedui.views.HaloDrawable;
import com.jallador.sharedui.views.ProgressAnimation;

public class UserImageView extends RelativeLayout {

    public ImageView image;
    ImageView actionIcon;
    ProgressAnimation loadingSpinner;

    /**
     * 0 selects the halo drawing in setImage and any other value the rounded square; it must be
     * set before setImage to take effect.
     */
    int style;

    public UserImageView(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.settings_user_image, this);

        image = (ImageView)findViewById(R.id.image);
        actionIcon = (ImageView)findViewById(R.id.action_icon);
        loadingSpinner = (ProgressAnimation)findViewById(R.id.loadingSpinner);
    }

    public void setStyle(int style){
        this.style = style;
    }

    public void showLoading(){
        loadingSpinner.setVisibility(VISIBLE);
        loadingSpinner.startSpinner();
        image.setAlpha(0.2f);
    }

    public void hideLoading(){
        loadingSpinner.setVisibility(GONE);
        loadingSpinner.stopSpinner();
        image.setAlpha(1.0f);
    }

    public void setImage(Bitmap bitmap){
        hideLoading();
        if (style == 0){
            HaloDrawable drawable = new HaloDrawable(bitmap,0, 5, 0);
            image.setImageDrawable(drawable);
        } else {
            int radius = 10;
            // The 100dp square in px, which is 300 at density 3.
            int width = (int)(100 * getContext().getResources().getDisplayMetrics().density);
            int height = (int)(100 * getContext().getResources().getDisplayMetrics().density);
            Bitmap bitmapRounded = createRoundedBitmap(getContext(), bitmap, radius, width, height);
            image.setImageBitmap(bitmapRounded);
        }
        image.buildDrawingCache();
        actionIcon.setImageResource(R.drawable.edit_pic_icon);
    }

    public static Bitmap createRoundedBitmap(Context context, Bitmap bitmap, int radius, int width, int height) {

        final float density = context.getResources().getDisplayMetrics().density;
        // Shrinks the picture inside the target, leaving a margin around it.
        final float scale = 0.75f;

        Bitmap dstBitmap = Bitmap.createBitmap(
                width, // Width
                height, // Height
                Bitmap.Config.ARGB_8888 // Config
        );

        Canvas canvas = new Canvas(dstBitmap);

        // Border round

        float borderRadius =  (1 - scale) *  width / 2;

        Paint paint = new Paint();
        RectF rect = new RectF(borderRadius, borderRadius, width - borderRadius, height - borderRadius);

        // The radius in dp converted to px and drawn at 75%: 10dp at density 3 is 30px, drawn as
        // 22.5px.
        float scaledRadius = radius * density;

        int paintColor = Color.WHITE;
        paint.setAntiAlias(true);
        // Clears to transparent, so only the white rounded shape is opaque for SRC_IN to draw
        // into.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(paintColor);
        canvas.drawRoundRect(rect, scaledRadius * scale, scaledRadius * scale, paint);

        // Image
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rect scales the whole bitmap into rect, stretching it if the aspect
        // ratios differ.
        canvas.drawBitmap(bitmap,null,rect,paint);
        // Reset so the border stroke draws normally instead of only where pixels are already
        // opaque.
        paint.setXfermode(null);

        // Border stroke
        paint.setStyle(Paint.Style.STROKE);
        // The 5dp white stroke is centered on the rect's edge, so half of it covers the picture's
        // border.
        paint.setStrokeWidth(5 * density);
        canvas.drawRoundRect(rect, scaledRadius * scale, scaledRadius * scale, paint);



        return  dstBitmap;
    }

}
