package com.jallador.navigate;

/** Hears how a navigation request ended: 0 when the route was found. */
public interface NavigateCallback {
    void navigateCallback(int result);
}
