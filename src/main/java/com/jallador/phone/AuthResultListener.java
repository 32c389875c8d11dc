package com.jallador.phone;

/**
 * Hears the engine's answers to a phone sign-in (0 done, 2 code sent, 3 the number has an
 * account, 5 failed) or to a contacts sign-in. Each screen overrides the one it waits for.
 */
public interface AuthResultListener {
    default void onAuthResult(int result) {
    }

    default void onContactsAuthResult(int result) {
    }
}
