/*
 * Stand-in for the push service's instance ID (Play services): it gives this install a push
 * token for a sender, and makes a new one on refresh.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;
    private String token;

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public synchronized String getToken(String senderId, String scope) {
        if (token == null) {
            token = senderId + ":" + UUID.randomUUID();
        }
        return token;
    }

    /** The push service drops the token; the app hears it through its listener service. */
    public synchronized void refresh() {
        token = null;
    }
}
