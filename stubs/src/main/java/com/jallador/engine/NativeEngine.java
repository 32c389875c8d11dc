/*
 * Stand-in for the app's native engine library (routing, map drawing, the config store, the
 * language pack and the link to the servers), which is not part of this repository.
 * NativeManager and the other native managers call it where the real app calls native code.
 * It keeps real state: a config value that is set is read back; texts come from the
 * DisplayStrings constant names; every analytics event is kept in the order it was logged.
 */
package com.jallador.engine;

import com.jallador.strings.DisplayStrings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NativeEngine {
    private static NativeEngine engine = new NativeEngine();

    private final Map<Integer, String> config = new HashMap<>();
    private final List<String> analytics = new ArrayList<>();
    private Map<Integer, String> texts;
    private boolean started;

    public static NativeEngine get() {
        return engine;
    }

    private final RealtimeAlerts alerts = new RealtimeAlerts();

    /** The real-time alerts, comments, likes and gas prices. */
    public RealtimeAlerts alerts() {
        return alerts;
    }

    /** A fresh engine, as at a new process start. */
    public static synchronized void reset() {
        engine = new NativeEngine();
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    // The language pack: each id's text is its DisplayStrings name, DS_ dropped, "_" as spaces.
    private synchronized Map<Integer, String> texts() {
        if (texts == null) {
            texts = new HashMap<>();
            for (Field field : DisplayStrings.class.getFields()) {
                if (field.getType() == int.class && Modifier.isFinal(field.getModifiers())
                        && field.getName().startsWith("DS_")) {
                    try {
                        texts.put(field.getInt(null), field.getName().substring(3).replace('_', ' '));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return texts;
    }

    public String getLanguageString(int id) {
        String text = texts().get(id);
        return text == null ? "" : text;
    }

    /** A text key that the pack does not translate stays as it is. */
    public String getLanguageString(String key) {
        return key == null ? "" : key;
    }

    /** The text of the id, then each value after it. */
    public String getFormattedString(int id, Object... args) {
        StringBuilder text = new StringBuilder(getLanguageString(id));
        for (Object arg : args) {
            text.append(' ').append(arg);
        }
        return text.toString();
    }

    public synchronized String getConfigValue(int id) {
        String value = config.get(id);
        return value == null ? "" : value;
    }

    public synchronized void setConfigValue(int id, String value) {
        config.put(id, value);
    }

    public synchronized void logAnalytics(String event) {
        analytics.add(event);
    }

    public synchronized List<String> getAnalytics() {
        return new ArrayList<>(analytics);
    }
}
