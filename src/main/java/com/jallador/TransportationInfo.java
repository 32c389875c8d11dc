/*
 * Reads a partner's bind-intent extras once, into final fields. A missing string extra stays null
 * and a missing boolean is false. The icon bitmap is wrapped as a drawable with the activity's
 * resources, or left null.
 */
package com.jallador;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** What a transportation partner asked for when it bound BoundService (the bind intent's extras). */
public class TransportationInfo {
    public final String packageName;
    public final boolean reconnect;
    public final boolean hideButton;
    public final Drawable icon;
    public final PendingIntent openIntent;
    public final boolean optionEnabled;
    public final boolean bottomDockEnabled;
    public final String carId;
    public final String voiceId;
    public final String vehicleType;

    /**
     * Package-private, so only code in this package builds one. The activity is used only for its
     * resources.
     */
    TransportationInfo(MainActivity activity, Intent intent) {
        packageName = intent.getStringExtra("packageName");
        reconnect = intent.getBooleanExtra("reconnect", false);
        hideButton = intent.getBooleanExtra("hideButton", false);
        // getParcelableExtra gives null when the extra is absent, which leaves icon null rather
        // than an empty drawable.
        Bitmap bitmap = intent.getParcelableExtra("icon");
        icon = bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
        openIntent = intent.getParcelableExtra("openIntent");
        optionEnabled = intent.getBooleanExtra("optionEnabled", false);
        bottomDockEnabled = intent.getBooleanExtra("bottomDockEnabled", false);
        carId = intent.getStringExtra("carId");
        voiceId = intent.getStringExtra("voiceId");
        vehicleType = intent.getStringExtra("vehicleType");
    }
}
