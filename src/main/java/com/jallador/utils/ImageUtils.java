package com.jallador.utils;

import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Image helpers. */
public class ImageUtils {
    /** Tints the image view's picture with the colour. */
    public static void applyColorFilterOnImage(ImageView image, int color) {
        image.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
    private ImageUtils() {
    }

    /** The drawable's bitmap, or the drawable drawn on one of its own size (1x1 at least). */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
