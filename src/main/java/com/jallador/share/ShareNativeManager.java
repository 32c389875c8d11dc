package com.jallador.share;

import com.jallador.ConfigManager;
import com.jallador.config.ConfigValues;

/** The Java side of the engine's sharing; here only the unit system the user chose. */
public class ShareNativeManager {
    private static final ShareNativeManager instance = new ShareNativeManager();

    public static ShareNativeManager getInstance() {
        return instance;
    }

    /** The unit setting ("metric" or "imperial"); metric unless set otherwise. */
    public boolean isMetricUnitsNTV() {
        return !"imperial".equals(ConfigManager.getInstance().getConfigValueString(ConfigValues.CONFIG_VALUE_GENERAL_UNITS));
    }
}
