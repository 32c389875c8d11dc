package com.jallador.utils;

/** Time and layout helpers of the popups and lists. */
public class DateUtils {
    public static int dpToPx(int dp) {
        return DisplayUtils.dpToPx(dp);
    }

    private static final int[] NAME_COLORS = {0xFF3BA7E8, 0xFF8BC34A, 0xFFF0A028, 0xFFE85A5A, 0xFF9C6ADE, 0xFF26A69A};

    /** A colour for the name, the same one each time, from a small palette; none gives the first. */
    public static int getColorForString(String name) {
        int hash = name == null ? 0 : name.hashCode();
        return NAME_COLORS[Math.abs(hash % NAME_COLORS.length)];
    }
}
