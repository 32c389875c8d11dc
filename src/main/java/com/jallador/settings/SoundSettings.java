package com.jallador.settings;

import com.jallador.ConfigManager;
import android.content.Context;
import com.jallador.AppService;

/**
 * The sound mode, kept in config 245 under the keys the quick sound page writes. Modes are
 * numbered 0 sound on, 1 alerts only, 2 muted; a value the list lacks reads as sound on.
 */
public final class SoundSettings {
    private static final int CONFIG_SOUND = 245;
    private static final String[] MODES = { "yes", "alerts", "no" };

    private SoundSettings() {
    }

    public static int getSoundMode() {
        return ConfigManager.getOptionIndex(MODES, ConfigManager.getInstance().getConfigValueString(CONFIG_SOUND), 0);
    }

    /** The same mode number, as the ETA bar names it. */
    public static int getSoundModeIndex() {
        return getSoundMode();
    }

    public static void setSoundMode(int mode) {
        ConfigManager.getInstance().setConfigValueString(CONFIG_SOUND, MODES[mode]);
    }
    private static final String PREFS = "com.jallador.sound";
}
