package com.jallador.utils;

import android.content.Context;

import com.jallador.engine.NativeEngine;

/**
 * Offline stats: events that happen while the engine is not running (receivers, background
 * services) are sent to the stats server as StatsMessage lines.
 */
public class EventReporter {
    public static void report(Context context, String name) {
        reportEvent(context, name);
    }

    public static void reportEvent(Context context, String name) {
        reportEventWithParams(context, name, null);
    }

    /** params holds key, value pairs. */
    public static void reportEventWithParams(Context context, String name, String[] params) {
        reportEventWithParams(context, name, params, false);
    }

    public static void reportEventWithParams(Context context, String name, String[] params, boolean skipCount) {
        NativeEngine.get().sendStats(new StatsMessage(context, name, params).serialize(skipCount));
    }
}
