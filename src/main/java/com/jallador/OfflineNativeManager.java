package com.jallador;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Calendar work while the engine is not running: whether the user gave calendar access, and a
 * mark that the calendar changed, which the engine reads when it starts.
 */
public class OfflineNativeManager {
    public static final String PREFS = "com.jallador.offline";
    public static final String CALENDAR_DIRTY = "calendarDirty";
    private static OfflineNativeManager instance;
    private final Context context;

    private OfflineNativeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized OfflineNativeManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineNativeManager(context);
        }
        return instance;
    }

    public boolean accessToCalendarAllowed() {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    public void updateCalendarEvents() {
        prefs(context).edit().putBoolean(CALENDAR_DIRTY, true).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void log(String tag, String format, Object... args) {
        Logger.debug(tag + ": " + String.format(format, args));
    }
}
