/*
 * Callbacks that a bottom-notification source uses to drive and query the ETA panel.
 */
package com.jallador.scrollable_eta;

public interface BottomNotificationHandler
{
    void toggleExpansion();
    void resumeAfterNotification();
    boolean isKeepOpen();
    void onWidgetClicked();
}
