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
    // The carpool screens' dates and times, in the device's locale and zone.

    /** The time in the flags' form: with its date, its time, its weekday, abbreviated. */
    public static String formatDateTime(android.content.Context context, long timeMs, boolean date, boolean time,
                                        boolean weekday, boolean abbreviated) {
        int flags = (date ? android.text.format.DateUtils.FORMAT_SHOW_DATE : 0)
                | (time ? android.text.format.DateUtils.FORMAT_SHOW_TIME : 0)
                | (weekday ? android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY : 0)
                | (abbreviated ? android.text.format.DateUtils.FORMAT_ABBREV_ALL : 0);
        return android.text.format.DateUtils.formatDateTime(context, timeMs, flags);
    }

    /** Today's time (when asked for) in todayText, which takes the date and the time; else the date and time. */
    public static String formatTime(android.content.Context context, long timeMs, String todayText, boolean useToday) {
        String time = android.text.format.DateFormat.getTimeFormat(context).format(new java.util.Date(timeMs));
        if (useToday && android.text.format.DateUtils.isToday(timeMs)) {
            return String.format(todayText, formatDateTime(context, timeMs, true, false, false, true), time);
        }
        return formatDateTime(context, timeMs, true, false, false, true) + " " + time;
    }

    /** The weekday's full name. */
    public static java.text.DateFormat getDayFormat() {
        return new java.text.SimpleDateFormat("EEEE", java.util.Locale.getDefault());
    }

    public static java.text.SimpleDateFormat timeFormat() {
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
    }

    /** How long ago, e.g. "5 minutes ago". */
    public static String formatLastSeen(long timeMs) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(timeMs).toString();
    }

    /** Runs the task once the view has been laid out. */
    public static void runOnLayout(final android.view.View view, final Runnable task) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
    }
}
