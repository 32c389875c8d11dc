/*
 * Stand-in for the push service's token listener (Play services instance ID). The system tells
 * it that the push token changed; here InstanceID.refresh does.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
