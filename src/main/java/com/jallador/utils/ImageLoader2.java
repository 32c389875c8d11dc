package com.jallador.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jallador.sharedui.views.ProgressAnimation;

/**
 * Loads an image straight into a view through {@link ImageLoader}: the spinner stops when the
 * answer comes, and the view shows the image unless its activity has gone meanwhile.
 */
public class ImageLoader2 {
    public static final ImageLoader2 instance = new ImageLoader2();

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);
    }

    /** The callback hears the image, or null when it can't be had. */
    public void load(String url, boolean cache, final ImageLoadCallback callback) {
        ImageLoader.getInstance().load(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, Object tag, long id) {
                callback.onImageLoaded(bitmap);
            }

            @Override
            public void onImageFailed(Object tag, long id) {
                callback.onImageLoaded(null);
            }
        });
    }

    public void loadImage(String url, int count, final ImageView view, final ProgressAnimation progress,
            final Activity activity, String latencyEvent) {
        load(url, true, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (progress != null) {
                    progress.stopSpinner();
                }
                if (bitmap != null && (activity == null || !activity.isFinishing())) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }
}
