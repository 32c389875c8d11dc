/*
 * Stand-in for the car support library's car connection (obfuscated name android.support.a.a_2),
 * which no registry serves. It connects while a projection host runs (ProjectionHost) and hands
 * out the app focus manager b_2 as the service "app_focus". Called members only.
 */
package android.support.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.apps.auto.sdk.ProjectionHost;

public final class a_2 {
    private final d_2 callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private a_2(d_2 callback) {
        this.callback = callback;
    }

    public static a_2 a(Context context, d_2 callback) {
        return new a_2(callback);
    }

    /** Connects when a host runs; the callback hears it on the main thread. */
    public void a() {
        if (connected || ProjectionHost.current() == null) {
            return;
        }
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(a_2.this);
            }
        });
    }

    public void b() {
        if (connected) {
            connected = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.b(a_2.this);
                }
            });
        }
    }

    public boolean c() {
        return connected;
    }

    public Object a(String service) throws h {
        ProjectionHost host = ProjectionHost.current();
        if (!connected || host == null) {
            throw new h("not connected to a car");
        }
        if ("app_focus".equals(service)) {
            return host.getAppFocus();
        }
        return null;
    }
}
