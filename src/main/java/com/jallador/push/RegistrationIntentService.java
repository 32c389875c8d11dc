/*
 * Runs on the IntentService worker thread, gets a push token for SENDER_ID, and posts it through
 * NativeManager.Post, so setPushToken runs wherever NativeManager runs its posted tasks.
 */
package com.jallador.push;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.jallador.Logger;
import com.jallador.NativeManager;

/** Gets this install's push token from the push service and hands it to the engine. */
public class RegistrationIntentService extends IntentService {
    public static final String SENDER_ID = "jallador";

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A blocking network call, which can run here because onHandleIntent is off the main
        // thread.
        final String token = InstanceID.getInstance(this).getToken(SENDER_ID, "GCM");
        Logger.log("RegistrationIntentService: push token received");
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().setPushToken(token);
            }
        });
    }
}
