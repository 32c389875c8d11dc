package com.jallador.sharedui.offers;

import android.graphics.Bitmap;

public interface ShareCallback {
    /**
     * One request carrying all banner content plus click and dismiss callbacks.
     */
    void addBanner(String title, String subtitle, Bitmap image, String imageUrl, String fallbackImageUrl, String closeIconName, int backgroundColor, int titleColor, int subtitleColor, boolean dismissible, Runnable onClick, Runnable onDismiss);
}
