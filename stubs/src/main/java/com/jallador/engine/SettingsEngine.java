/*
 * Stand-in for the settings part of the native engine, which is not in this repository: the
 * language packs, voices, gas types, gas stations and toll passes it offers (read from settings_lists.txt
 * beside this class) and which of each the user chose; and the requests it was sent for the
 * user's notification preferences. Chosen entries are kept, so a later answer shows the choice.
 */
package com.jallador.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SettingsEngine {
    private static SettingsEngine engine = new SettingsEngine();

    private final Map<String, List<String[]>> lists = new HashMap<>();
    private final Map<String, Integer> chosen = new HashMap<>();
    private int notificationRequests;

    public static SettingsEngine get() {
        return engine;
    }

    /** A fresh engine, as at a new process start. */
    public static synchronized void reset() {
        engine = new SettingsEngine();
    }

    private SettingsEngine() {
        String list = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SettingsEngine.class.getResourceAsStream("settings_lists.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith("[")) {
                    list = line.substring(1, line.indexOf(']'));
                    lists.put(list, new ArrayList<String[]>());
                } else if (list != null && !line.isEmpty() && !line.startsWith("#")) {
                    lists.get(list).add(line.split("\\|", 3));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The entries of a list, each {value, text, second text}. */
    public synchronized List<String[]> list(String name) {
        List<String[]> entries = lists.get(name);
        return entries == null ? new ArrayList<String[]>() : new ArrayList<>(entries);
    }

    /** The index of the chosen entry of a list; -1 when none is chosen. */
    public synchronized int chosen(String name) {
        Integer index = chosen.get(name);
        return index == null ? 0 : index;
    }

    /** Chooses the entry at index; an index outside the list chooses none. */
    public synchronized void choose(String name, int index) {
        chosen.put(name, index >= 0 && index < list(name).size() ? index : -1);
    }

    /** Chooses the entry whose value is given; false when the list has none. */
    public synchronized boolean chooseValue(String name, String value) {
        List<String[]> entries = list(name);
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i)[0].equals(value)) {
                chosen.put(name, i);
                return true;
            }
        }
        return false;
    }

    public synchronized void requestNotificationPreferences() {
        notificationRequests++;
    }

    public synchronized int getNotificationRequests() {
        return notificationRequests;
    }
}
