/*
 * Holds one span of days with opening and closing times as strings, and tests a Calendar time
 * against them. The days and hours are parsed on each isOpenAt call, so a malformed value fails
 * there.
 */
package com.jallador.reports;

import java.util.Calendar;

/** A venue's opening hours for a span of days, e.g. "Sun-Thu" from "07:00" to "22:00". */
public class OpeningHours {
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    public final String days;
    public final String from;
    public final String to;

    public OpeningHours(String days, String from, String to) {
        this.days = days;
        this.from = from;
        this.to = to;
    }

    public String getDaysString() {
        return days;
    }

    public String getHoursString() {
        return from + " - " + to;
    }

    /** Whether the time falls on one of the days and between the hours. */
    public boolean isOpenAt(Calendar time) {
        String[] span = days.split("-");
        int first = dayIndex(span[0]);
        int last = dayIndex(span[span.length - 1]);
        int day = time.get(Calendar.DAY_OF_WEEK) - 1;
        int minute = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
        int open = minutes(from);
        int close = minutes(to);
        // A closing time before the opening time means the hours pass midnight. With 22:00 - 02:00
        // at 01:00 on Saturday, the day moves back to Friday, the day those hours opened.
        boolean overnight = close < open;
        if (overnight && minute < close) {
            day = (day + 6) % 7;
        }
        // A span such as "Fri-Sun" wraps the week's end (first 5 > last 0), so Friday through
        // Saturday or Sunday counts. A single day such as "Mon" gives first == last.
        boolean onDay = first <= last ? day >= first && day <= last : day >= first || day <= last;
        return onDay && (overnight ? minute >= open || minute < close : minute >= open && minute < close);
    }

    private static int dayIndex(String day) {
        for (int i = 0; i < DAYS.length; i++) {
            if (DAYS[i].equalsIgnoreCase(day)) {
                return i;
            }
        }
        // An unknown day name throws rather than matching no day.
        throw new IllegalArgumentException(day);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
