/*
 * Stand-in for the car projection host SDK (com.google.android.apps.auto.sdk), which no registry
 * serves: the service a car app declares so that the projection host can find the activity to run
 * on the car screen. The host (ProjectionHost) binds it and reads getCarActivity() through the
 * binder. Called members only.
 */
package com.google.android.apps.auto.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public abstract class CarActivityService extends Service {
    /** The car screen the host runs for this app. */
    public abstract Class<? extends a_2> getCarActivity();

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /** What the host reads once bound (host and app share the process here). */
    final class LocalBinder extends Binder {
        CarActivityService service() {
            return CarActivityService.this;
        }
    }
}
