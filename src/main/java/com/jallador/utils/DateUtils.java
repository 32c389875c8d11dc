package com.jallador.utils;

/** Time and layout helpers of the popups and lists. */
public class DateUtils {
    public static int dpToPx(int dp) {
        return DisplayUtils.dpToPx(dp);
    }
}
