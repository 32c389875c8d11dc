package com.jallador.navigate;

import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;

/** The Java side of the engine's navigation: whether a route is active, and ending it. */
public class NavigateNativeManager {
    private static final NavigateNativeManager instance = new NavigateNativeManager();

    public static NavigateNativeManager instance() {
        return instance;
    }

    public boolean isNavigating() {
        return NativeEngine.get().places.getDestination() != null;
    }

    /** Ends the route on the engine thread (the engine keeps no more of the reason here). */
    public void stopNavigationReason(final int reason) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().stopNavigationNTV();
            }
        });
    }
}
