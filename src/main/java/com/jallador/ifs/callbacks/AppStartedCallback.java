package com.jallador.ifs.callbacks;

import com.jallador.NativeManager;

/**
 * Work to do once the engine has started: register it with NativeManager.registerOnAppStartedEvent,
 * or run it at once when the engine has started already. Callers override either execute() or
 * onAppStarted().
 */
public abstract class AppStartedCallback implements NativeManager.AppStartedListener, Runnable {
    public void execute() {
    }

    @Override
    public void onAppStarted() {
        execute();
    }

    @Override
    public void run() {
        onAppStarted();
    }
}
