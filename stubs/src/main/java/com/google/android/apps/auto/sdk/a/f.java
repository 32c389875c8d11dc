/*
 * Stand-in for the car projection host SDK's navigation state sender (obfuscated name a.f): sends
 * turn events and navigation summaries to the bound host. Called members only.
 */
package com.google.android.apps.auto.sdk.a;

import android.os.RemoteException;

import com.google.android.apps.auto.sdk.ProjectionHost;

public class f {
    ProjectionHost host;

    public void a(com.google.android.apps.auto.sdk.a.a.c turnEvent) throws RemoteException {
        target().onTurnEvent(turnEvent);
    }

    public void a(com.google.android.apps.auto.sdk.a.a.b_2 summary) throws RemoteException {
        target().onNavigationSummary(summary);
    }

    private ProjectionHost target() throws RemoteException {
        if (host == null) {
            throw new RemoteException("no projection host bound");
        }
        return host;
    }
}
