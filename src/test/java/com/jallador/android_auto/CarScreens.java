package com.jallador.android_auto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.apps.auto.sdk.ProjectionHost;
import com.jallador.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Starts the car screens as the projection host does: it binds the car service and runs its activity. */
final class CarScreens {
    private CarScreens() {
    }

    static ProjectionHost start(boolean phoneScreen, boolean night, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        bindable(WazeCarService.class);
        ProjectionHost host = new ProjectionHost(app, phoneScreen, night);
        host.start(new ComponentName(app, WazeCarService.class), intent == null ? new Intent() : intent);
        settle();
        return host;
    }

    static ProjectionHost start() {
        return start(false, false, null);
    }

    /** Lets the service be bound as the system would: created, and its binder handed to binders. */
    static void bindable(Class<? extends android.app.Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Service service = Robolectric.buildService(type).create().get();
        ComponentName name = new ComponentName(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                service.onBind(new Intent()));
    }

    static CarActivity activity(ProjectionHost host) {
        return (CarActivity) host.getActivity();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(ProjectionHost host, int id) {
        return (T) host.getWindow().findViewById(id);
    }

    /** Runs queued work and lets animations finish. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            TestSupport.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
