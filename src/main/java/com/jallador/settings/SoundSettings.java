package com.jallador.settings;

import android.content.Context;

import com.jallador.AppService;

/** The sound mode: 0 sound on, 1 alerts only, 2 mute. Kept in the app's preferences. */
public class SoundSettings {
    private static final String PREFS = "com.jallador.sound";

    public static int getSoundMode() {
        return AppService.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("mode", 0);
    }

    public static void setSoundMode(int mode) {
        AppService.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("mode", mode).apply();
    }
}
