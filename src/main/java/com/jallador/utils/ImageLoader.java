/*
 * Each load gets a fresh id and checks a memory cache keyed by URL and target size. A cache hit
 * answers at once on the caller's thread. A miss is fetched on one worker thread, cached only when
 * it succeeds, and answered through AppService.post. The answer step calls every success or
 * failure name of the callback, then the end call.
 */
package com.jallador.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.jallador.AppService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL or file path off the UI thread, keeps them in a memory cache, and answers
 * on the UI thread. The callers' callbacks name their answers in several ways; each is told
 * through all of them, and each overrides the one it uses.
 */
public class ImageLoader {
    public interface ImageLoadCallback {
        default void onImageLoaded(Bitmap bitmap, Object tag, long id) {
        }

        default void onLoaded(Bitmap bitmap, Object tag, long id) {
        }

        default void onImageFailed(Object tag, long id) {
        }

        default void onProgress(Object tag, long id) {
        }

        default void onImageLoadFailed(Object tag, long id) {
        }

        default void onFailed(Object tag, long id) {
        }

        /** The load ended, with or without the image. */
        default void onImageLoadEnd(Object tag, long id) {
        }
    }

    public interface ImageListener {
        void onImage(Bitmap bitmap);
    }

    public interface ImageLoadTarget extends ImageListener {
    }

    private static final ImageLoader instance = new ImageLoader();
    /**
     * The default LruCache counts entries, so it holds up to 32 bitmaps and evicts the least
     * recently used one. The same URL at two sizes makes two entries.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    /**
     * With a single thread, fetches run one at a time in the order they were requested, so a slow
     * download delays every fetch queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by synchronized(this) in load; the first request gets id 1.
     */
    private long nextId;

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(String url, ImageLoadCallback callback) {
        load(url, callback, null, 0, 0, null);
    }

    public void loadImage(String url, ImageLoadCallback callback, Object tag, int width, int height, Object extra) {
        load(url, callback, tag, width, height, extra);
    }

    /** The listener hears the image, or the placeholder when it can't be had. */
    public void loadImage(String url, final Bitmap placeholder, final ImageListener listener) {
        // Success passes the real bitmap and failure passes the placeholder, so the listener hears
        // exactly one call per load.
        load(url, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, Object tag, long id) {
                listener.onImage(bitmap);
            }

            @Override
            public void onImageFailed(Object tag, long id) {
                listener.onImage(placeholder);
            }
        }, null, 0, 0, null);
    }

    public void load(String url, Bitmap placeholder, ImageLoadTarget target) {
        loadImage(url, placeholder, target);
    }

    public void load(String url, ImageLoadCallback callback) {
        load(url, callback, null, 0, 0, null);
    }

    public void load(String url, ImageLoadCallback callback, Object tag) {
        load(url, callback, tag, 0, 0, null);
    }

    public void load(String url, ImageLoadCallback callback, Object tag, int width, int height) {
        load(url, callback, tag, width, height, null);
    }

    /** Loads the image, scaled to width x height when both are above 0. */
    public void load(final String url, final ImageLoadCallback callback, final Object tag, final int width,
            final int height, Object extra) {
        final long id;
        synchronized (this) {
            // The id is taken before the cache check, so cache hits use up ids too. The callback
            // gets the id back to tell its requests apart.
            id = ++nextId;
        }
        // For example, "a.png@64x64", or "a.png@0x0" for an unscaled load.
        final String key = url + "@" + width + "x" + height;
        // A null URL skips the cache and goes to the worker, where fetch returns null and the
        // callback hears a failure.
        Bitmap cached = url == null ? null : cache.get(key);
        if (cached != null) {
            answer(callback, cached, tag, id);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so network and disk reads stay off the caller's
                // thread.
                final Bitmap bitmap = fetch(url, width, height);
                if (bitmap != null) {
                    // Failures are not cached, so a later request for the same key tries again.
                    cache.put(key, bitmap);
                }
                AppService.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(callback, bitmap, tag, id);
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url, int width, int height) {
        // A null or empty URL becomes a failure without any I/O.
        if (url == null || url.isEmpty()) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
            }
        } catch (Exception e) {
            return null;
        }
        // Scales only when both sides are above 0, to exactly that size, so the aspect ratio is
        // not kept.
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    private static void answer(ImageLoadCallback callback, Bitmap bitmap, Object tag, long id) {
        // With no callback the image is still fetched and cached, but no one is told.
        if (callback == null) {
            return;
        }
        // Success calls two names and failure calls three, so a callback that overrides several of
        // them hears the result several times.
        if (bitmap != null) {
            callback.onImageLoaded(bitmap, tag, id);
            callback.onLoaded(bitmap, tag, id);
        } else {
            callback.onImageFailed(tag, id);
            callback.onImageLoadFailed(tag, id);
            callback.onFailed(tag, id);
        }
        callback.onImageLoadEnd(tag, id);
    }

    /** The image as PNG bytes. */
    public static byte[] encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
