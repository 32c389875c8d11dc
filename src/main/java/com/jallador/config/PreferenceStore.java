package com.jallador.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** A file of preferences, one "key=value" a line, read once by load(). A missing file holds none. */
public class PreferenceStore {
    private final String path;
    private final Properties values = new Properties();

    public PreferenceStore(String path) {
        this.path = path;
    }

    public void load() {
        try (InputStream in = new FileInputStream(path)) {
            values.load(in);
        } catch (IOException e) {
            values.clear();
        }
    }

    /** The value of the key, or null. */
    public String getValue(String key) {
        return values.getProperty(key);
    }

    public String getValueOrDefault(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }
}
