/*
 * Stand-in for the car projection host SDK's navigation suggestion manager (obfuscated name a.g):
 * the host asks for suggestions through b(); the provider answers with a(suggestions).
 */
package com.google.android.apps.auto.sdk.a;

import android.os.RemoteException;

import com.google.android.apps.auto.sdk.ProjectionHost;

public class g {
    ProjectionHost host;

    /** The host asks for suggestions. */
    public void b() {
    }

    public void a(com.google.android.apps.auto.sdk.a.b.a_2[] suggestions) throws RemoteException {
        if (host == null) {
            throw new RemoteException("no projection host bound");
        }
        host.onSuggestions(suggestions);
    }
}
