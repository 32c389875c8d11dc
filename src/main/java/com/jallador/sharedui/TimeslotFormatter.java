package com.jallador.sharedui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Names a timeslot by its start: the weekday and whether it is the morning or evening commute. */
public class TimeslotFormatter {
    public static String getTimeslotName(long startTimeMs) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTimeMs);
        String day = new SimpleDateFormat("EEEE", Locale.US).format(start.getTime()).toUpperCase(Locale.US);
        return day + (start.get(Calendar.HOUR_OF_DAY) < 12 ? "_MORNING" : "_EVENING");
    }
}
