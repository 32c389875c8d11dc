package com.jallador.navigate;

/**
 * Told how a navigate request ended: 0 when the drive started.
 */
public interface NavigateCallback {
    void navigateCallback(int result);
}
