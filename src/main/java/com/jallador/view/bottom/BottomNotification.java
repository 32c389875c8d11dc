package com.jallador.view.bottom;

import com.jallador.scrollable_eta.BottomNotificationHandler;
import com.jallador.scrollable_eta.ScrollableActionListener;

/**
 * The messages at the bottom of the map. They show in the ETA panel, which registers itself here;
 * the engine sends them.
 */
public final class BottomNotification {
    private static BottomNotification instance;
    private BottomNotificationHandler handler;

    public static synchronized BottomNotification getInstance() {
        if (instance == null) {
            instance = new BottomNotification();
        }
        return instance;
    }

    public void setBottomNotificationHandler(BottomNotificationHandler handler) {
        this.handler = handler;
    }

    /** Shows the message in the ETA panel for the seconds given (0 or less: the default). */
    public void showMessage(String message, int seconds) {
        if (handler instanceof ScrollableActionListener) {
            ((ScrollableActionListener) handler).showNotification(message, seconds);
        }
    }
}
