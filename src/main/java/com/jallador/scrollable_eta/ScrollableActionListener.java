/*
 * Callbacks that panel widgets send to their host: three kinds of notification, each with a
 * duration, plus panel dismissal and a parking time in seconds.
 */
package com.jallador.scrollable_eta;

public interface ScrollableActionListener
{
    void showNotification(String message, int duration);

    void showMainBarNotification(String title, String subtitle, int iconType, int duration);

    void showPointsNotification(String msg, String pointsCount, int points, int duration);

    void onPanelDismissed();

    void setParkingTime(int seconds);
}
