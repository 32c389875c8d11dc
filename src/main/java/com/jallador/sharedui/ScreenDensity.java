package com.jallador.sharedui;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen density utilities for handling differences between device screen densities. These
 * utilities help choose the correct drawable and icon to use in different circumstances.
 */
public class ScreenDensity {

  /**
   * An override for the density checks. When it is null, the system display metrics are used.
   */
  private static DisplayMetrics displayMetrics = null;

  public static void setDisplayMetrics(DisplayMetrics displayMetrics) {
    ScreenDensity.displayMetrics = displayMetrics;
  }

  /** @return True if the smaller side of the screen is at least 3 * 320 pixels. */
  public static boolean isXxhdpi() {
    // The smaller side in pixels divided by 320. For example, 1080x1920 gives 1080 / 320 = 3.375,
    // so this returns true.
    DisplayMetrics metrics =
        displayMetrics != null ? displayMetrics : Resources.getSystem().getDisplayMetrics();
    float smallerSideIn320s = Math.min(metrics.heightPixels, metrics.widthPixels) / 320f;
    return smallerSideIn320s >= 3;
  }

  /** @return True if the smaller side of the screen is at least 2 * 320 pixels. */
  public static boolean isXhdpi() {
    DisplayMetrics metrics =
        displayMetrics != null ? displayMetrics : Resources.getSystem().getDisplayMetrics();
    // For example, 720x1280 gives 720 / 320 = 2.25, so this returns true; 480x800 gives 1.5, so it
    // returns false.
    float smallerSideIn320s = Math.min(metrics.heightPixels, metrics.widthPixels) / 320f;
    return smallerSideIn320s >= 2;
  }

  /** @return The path of the drawable that contains the 2x-resolution of another drawable. */
  public static String withScale2x(String path) {
    return appendSuffix(path, "@2x");
  }

  /** @return The path of the drawable that contains the 3x-resolution of another drawable. */
  public static String withScale3x(String path) {
    return appendSuffix(path, "@3x");
  }

  private static String appendSuffix(String path, String suffix) {
    // A path that already carries a scale suffix, including @5x and @10x, is returned unchanged,
    // so the suffix is never doubled.
    if (path.contains("@2x") || path.contains("@3x") || path.contains("@5x") || path.contains("@10x")) {
      return path;
    }
    // Need to put the suffix before the file extension
    int lastDotIndex = path.lastIndexOf(".");
    if (lastDotIndex != -1) {
      path = path.substring(0, lastDotIndex) + suffix + path.substring(lastDotIndex, path.length());
    } else {
      path += suffix;
    }
    return path;
  }

  /** @return The path of the drawable that supports the current screen density. */
  public static String resolveDrawablePath(String path) {
    if (isXxhdpi()) {
      path = withScale3x(path);
    } else if (isXhdpi()) {
      path = withScale2x(path);
    }
    path = ensurePngExtension(path);
    return path;
  }

  public static String ensurePngExtension(String path) {
    if (!path.endsWith(".png")) {
      path += ".png";
    }

    return path;
  }
}
