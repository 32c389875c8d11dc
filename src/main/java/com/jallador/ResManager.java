package com.jallador;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * The engine's images: skin images by file name (an app drawable of the same name, else the file
 * in the engine's skin folder under the app's files), encrypted-cache images by path, fonts.
 */
public class ResManager {
    public static final String SKIN_DIR = "skins";

    /** The drawable resource named like the image (".png" and case dropped), or 0. */
    public static int GetDrawableId(String name) {
        Context context = AppService.getAppContext();
        if (context == null || name == null) {
            return 0;
        }
        String base = name.toLowerCase(java.util.Locale.ROOT).replace(".png", "");
        return context.getResources().getIdentifier(base, "drawable", context.getPackageName());
    }

    public static Drawable GetSkinDrawable(String name) {
        int id = GetDrawableId(name);
        Context context = AppService.getAppContext();
        if (id != 0) {
            return context.getResources().getDrawable(id, null);
        }
        if (context == null || name == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(new File(new File(context.getFilesDir(), SKIN_DIR), name).getPath());
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The image at the path (relative paths are under the app's files), or null. */
    public static Bitmap GetEncBitmap(String path) {
        Context context = AppService.getAppContext();
        if (path == null || context == null) {
            return null;
        }
        File file = path.startsWith("/") ? new File(path) : new File(context.getFilesDir(), path);
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** Asks for a skin image; the callback hears 0 when it is there, else 1. */
    public static void downloadRes(int type, final String name, final DownloadResCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                callback.downloadResCallback(GetSkinDrawable(name) != null ? 0 : 1);
            }
        });
    }

    public static int getLocalizedResource(int resId) {
        return resId;
    }

    public static Typeface getRobotoBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getRobotoLight(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
