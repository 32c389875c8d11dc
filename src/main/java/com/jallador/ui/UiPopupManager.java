package com.jallador.ui;

import com.jallador.AppService;
import com.jallador.MainActivity;
import com.jallador.view.popups.PopUpCloseReason;
import com.jallador.NativeManager;

/**
 * Closes the popups over the map screen when the car's screen goes to the background or the app
 * shuts down, so that none waits on a screen that nobody looks at.
 */
public final class UiPopupManager {
    private UiPopupManager() {
    }

    public static void onCarPause() {
        closePopups();
    }

    public static void onShutdown() {
        closePopups();
    }

    private static void closePopups() {
        MainActivity main = AppService.getMainActivity();
        if (main != null) {
            main.getPopupHost().closePopups(PopUpCloseReason.popup_close_reason_drive.ordinal());
        }
    }

    private static void closeAll() {
        if (NativeManager.getInstance() != null) {
            NativeManager.getInstance().CloseAllPopups(1);
        }
    }
}
