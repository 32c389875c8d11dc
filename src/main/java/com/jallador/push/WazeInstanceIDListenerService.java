/*
 * Reacts to an instance ID token refresh by logging it and starting RegistrationIntentService,
 * which handles the refresh.
 */
package com.jallador.push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.jallador.AppService;
import com.jallador.Logger;

public class WazeInstanceIDListenerService extends InstanceIDListenerService
{
    @Override
    public void onTokenRefresh()
    {
        Logger.log("WazeInstanceIDListenerService: received GCM token refresh");
        // The intent is built from the application context and started through the AppService
        // instance, not through this service.
        Intent intent = new Intent(AppService.getAppContext(), RegistrationIntentService.class);
        AppService.getInstance().startService(intent);
    }
}
