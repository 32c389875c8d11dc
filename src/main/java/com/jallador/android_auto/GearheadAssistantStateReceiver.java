/*
 * Holds the latest assistant-active flag that arrives by broadcast, so other code can read it
 * through a static getter.
 */
package com.jallador.android_auto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GearheadAssistantStateReceiver extends BroadcastReceiver {

    /**
     * Static because a new receiver instance may handle each broadcast; it stays false until the
     * first broadcast arrives.
     */
    private static boolean assistantActive = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that lacks the extra counts as inactive.
        boolean isActive = intent.getBooleanExtra("ASSISTANT_ACTIVE", false);
        Log.i("AndroidAuto", "Received broadcast for assistant state. isActive = " + isActive);
        assistantActive = isActive;
    }

    public static boolean isAssistantActive() { return assistantActive; }
}
