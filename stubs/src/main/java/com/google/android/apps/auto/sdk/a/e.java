/*
 * Stand-in for the car projection host SDK's navigation provider service base (obfuscated name
 * a.e). The projection host binds it, hands it its configuration (a(b_2)), gets the state sender
 * a() and the suggestion manager b(), and checks that its protocol version lies in c()..d().
 * e() tells the service that the host has left. Called members only.
 */
package com.google.android.apps.auto.sdk.a;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.apps.auto.sdk.ProjectionHost;

public abstract class e extends Service {
    protected abstract f a();

    protected abstract g b();

    /** The oldest host protocol version this provider speaks. */
    protected abstract int c();

    /** The newest host protocol version this provider speaks. */
    protected abstract int d();

    protected void a(b_2 config) {
    }

    protected void e() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        a().host = null;
        b().host = null;
        e();
        return false;
    }

    /** What the host reads once bound (host and app share the process here). */
    public final class LocalBinder extends Binder {
        /** Connects the host; false when the provider does not speak the host's version. */
        public boolean connect(ProjectionHost host, int version, b_2 config) {
            if (version < c() || version > d()) {
                return false;
            }
            a().host = host;
            b().host = host;
            a(config);
            return true;
        }

        /** The host asks for destination suggestions. */
        public void requestSuggestions() {
            b().b();
        }
    }
}
