package com.jallador.analytics;

import android.content.Context;

import com.jallador.NativeManager;
import com.jallador.utils.EventReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * An analytics event with its parameters, built up and then sent to the engine's analytics log;
 * before the engine has started it goes to the offline stats (EventReporter) instead.
 */
public class AnalyticsEvent {
    private final String name;
    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public static AnalyticsEvent create(String name) {
        return new AnalyticsEvent(name);
    }

    public static AnalyticsEvent createEvent(String name) {
        return new AnalyticsEvent(name);
    }

    public static AnalyticsEvent of(String name) {
        return new AnalyticsEvent(name);
    }

    public AnalyticsEvent addParam(String key, String value) {
        keys.add(key);
        values.add(value);
        return this;
    }

    public AnalyticsEvent addParam(String key, long value) {
        return addParam(key, String.valueOf(value));
    }

    public AnalyticsEvent addParam(String key, boolean value) {
        return addParam(key, value ? "TRUE" : "FALSE");
    }

    /** Adds each entry of the map as a parameter, its value as text. */
    public AnalyticsEvent addParams(java.util.Map<?, ?> params) {
        for (java.util.Map.Entry<?, ?> entry : params.entrySet()) {
            addParam(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return this;
    }

    public AnalyticsEvent put(String key, String value) {
        return addParam(key, value);
    }

    public AnalyticsEvent put(String key, long value) {
        return addParam(key, value);
    }

    public AnalyticsEvent put(String key, boolean value) {
        return addParam(key, value);
    }

    public void send() {
        NativeManager nativeManager = NativeManager.getInstance();
        if (nativeManager != null) {
            nativeManager.logAnalyticsParams(name, keys.toArray(new String[0]), values.toArray(new String[0]));
        }
    }

    /** Sends through the engine once it has started, else as an offline stat from the context. */
    public void sendWithContext(Context context, boolean skipCount) {
        if (NativeManager.IsAppStarted()) {
            send();
            return;
        }
        String[] params = new String[keys.size() * 2];
        for (int i = 0; i < keys.size(); i++) {
            params[2 * i] = keys.get(i);
            params[2 * i + 1] = values.get(i);
        }
        EventReporter.reportEventWithParams(context, name, params, skipCount);
    }
}
