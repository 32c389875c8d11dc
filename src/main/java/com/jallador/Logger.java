package com.jallador;

import android.util.Log;

/**
 * The app's log: every line goes to android.util.Log under one tag.
 */
public class Logger {
    private static final String TAG = "Jallador";

    public static void log(String message) { Log.i(TAG, message); }
    public static void verbose(String message) { Log.v(TAG, message); }
    public static void debug(String message) { Log.println(debugMode ? Log.INFO : Log.DEBUG, TAG, message); }
    public static void info(String message) { Log.i(TAG, message); }
    public static void notice(String message) { Log.i(TAG, message); }
    public static void warning(String message) { Log.w(TAG, message); }
    public static void error(String message) { Log.e(TAG, message); }
    public static void error(String message, Throwable t) { Log.e(TAG, message, t); }
    public static void exception(String message, Throwable t) { Log.e(TAG, message, t); }

    private static boolean debugMode;

    /** Logs debug lines at info level from now on (the onboarding's debug switch). */
    public static void enableDebugMode() {
        debugMode = true;
    }

    /** Writes out what is buffered: the system log keeps nothing back. */
    public static void flush() {
    }
}
