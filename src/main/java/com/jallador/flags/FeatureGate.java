package com.jallador.flags;

import com.jallador.sharedui.Localizer;
import com.jallador.pioneer.PioneerGate;

public class FeatureGate {
    /**
     * Package-private and mutable, so other classes in this package can change the fallback.
     */
    static boolean fallbackEnabled = false;

    /**
     * Enabled when the config or the pioneer gate allows it; otherwise the fallback flag decides.
     */
    public static boolean isEnabled() {

        // Short-circuits, so PioneerGate is consulted only when the config reports the feature
        // disabled.
        if (Localizer.getInstance().isFeatureEnabled() || PioneerGate.isEnabled()) {
            return true;
        }

        return fallbackEnabled;
    }
}
