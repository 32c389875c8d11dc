/*
 * Gives pixel sizes from whichever Resources is available. A set field wins, then the app's
 * resources, then the system's, so these helpers work before initialize or setResources is called.
 * The dp helpers all round through dpToPx; the dimension helpers read resources directly.
 */
package com.jallador.utils;

import android.content.res.Resources;

import com.jallador.AppService;

/** Sizes in pixels for the app's resources: dp values and dimension resources. */
public class DisplayUtils {
    private static Resources resources;

    public static void initialize(Resources res) {
        resources = res;
    }

    public static void setResources(Resources res) {
        resources = res;
    }

    /**
     * Looked up on every call, so a later initialize or setResources takes effect at once;
     * initialize and setResources do the same thing.
     */
    private static Resources res() {
        if (resources != null) {
            return resources;
        }
        Resources app = AppService.getAppResources();
        return app != null ? app : Resources.getSystem();
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * res().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPixel(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPixels(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(float dp) {
        return dpToPx(dp);
    }

    /**
     * The cast truncates, so 12.8 px becomes 12; getDimensionPixelSize rounds instead.
     */
    public static int getDimension(int dimenId) {
        return (int) res().getDimension(dimenId);
    }

    public static int getDimensionPixelSize(int dimenId) {
        return res().getDimensionPixelSize(dimenId);
    }

    public static int dimenToPx(int dimenId) {
        return getDimensionPixelSize(dimenId);
    }
}
