package com.jallador;

import java.util.concurrent.TimeUnit;

/** Durations that configs give in days (the *_EXPIRY_DAYS values), in milliseconds. */
public final class DurationUtils {
    private DurationUtils() {
    }

    public static long toMillis(long days) {
        return TimeUnit.DAYS.toMillis(days);
    }
}
