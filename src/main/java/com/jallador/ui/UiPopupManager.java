package com.jallador.ui;

import com.jallador.NativeManager;

/** The map's popups as the car screen sees them: closed when it pauses or the app shuts down. */
public class UiPopupManager {
    public static void onCarPause() {
        closeAll();
    }

    public static void onShutdown() {
        closeAll();
    }

    private static void closeAll() {
        if (NativeManager.getInstance() != null) {
            NativeManager.getInstance().CloseAllPopups(1);
        }
    }
}
