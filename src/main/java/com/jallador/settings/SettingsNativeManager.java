package com.jallador.settings;

import com.jallador.engine.NativeEngine;

/** The Java side of the engine's settings: the locale of the language pack in use. */
public class SettingsNativeManager {
    private static SettingsNativeManager instance;

    public static synchronized SettingsNativeManager getInstance() {
        if (instance == null) {
            instance = new SettingsNativeManager();
        }
        return instance;
    }

    public String getLanguagesLocaleNTV() {
        return NativeEngine.get().getLanguageLocale();
    }
}
