package com.jallador;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/** Notification helpers. */
public class PushCommands {
    /** Creates the notification channel (Android 8 and later) unless it exists. */
    public static void createNotificationChannel(NotificationManager manager, String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }
}
