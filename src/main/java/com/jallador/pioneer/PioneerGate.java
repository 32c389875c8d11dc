package com.jallador.pioneer;

import com.jallador.engine.NativeEngine;

/** The pioneer program: users who get features before the others, as the servers list them. */
public class PioneerGate {
    public static boolean isEnabled() {
        return "yes".equals(NativeEngine.get().getUser("pioneer"));
    }
}
