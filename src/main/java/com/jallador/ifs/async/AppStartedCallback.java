package com.jallador.ifs.async;

import com.jallador.NativeManager;

/**
 * Work to run once the engine has started: registered with NativeManager.registerOnAppStartedEvent,
 * or run at once when it has. A subclass gives execute() or overrides onAppStarted().
 */
public abstract class AppStartedCallback implements Runnable, NativeManager.AppStartedListener {
    public void execute() {
    }

    @Override
    public void run() {
        onAppStarted();
    }

    @Override
    public void onAppStarted() {
        execute();
    }
}
