package com.jallador.sharedui;

import android.content.Context;

/** Times of day as the device shows them (12 or 24 hours, as its settings say). */
public class TimeUtils {
    public static String formatTime(Context context, long timeMs) {
        return android.text.format.DateFormat.getTimeFormat(context).format(new java.util.Date(timeMs));
    }
}
