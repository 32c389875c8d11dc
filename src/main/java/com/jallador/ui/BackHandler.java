package com.jallador.ui;

/**
 * A view over the map screen that Back closes: added to the screen's back stack, it hears the
 * next Back (the newest first) until it is cancelled.
 */
public abstract class BackHandler {
    private BackStackHost host;

    /** The screen that keeps the back stack. */
    public interface BackStackHost {
        void addBackStackItem(BackHandler handler);

        void removeBackStackItem(BackHandler handler);
    }

    protected abstract void onBack();

    void attach(BackStackHost host) {
        this.host = host;
    }

    public void cancel() {
        if (host != null) {
            host.removeBackStackItem(this);
            host = null;
        }
    }

    /** Hears Back: leaves the stack and runs onBack. */
    public void handleBack() {
        cancel();
        onBack();
    }

    /** Sets the host as the handler's, for a host that keeps the stack. */
    public static void attach(BackHandler handler, BackStackHost host) {
        handler.attach(host);
    }
}
