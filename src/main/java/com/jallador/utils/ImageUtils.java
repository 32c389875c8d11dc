package com.jallador.utils;

import android.graphics.PorterDuff;
import android.widget.ImageView;

/** Image helpers. */
public class ImageUtils {
    /** Tints the image view's picture with the colour. */
    public static void applyColorFilterOnImage(ImageView image, int color) {
        image.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
