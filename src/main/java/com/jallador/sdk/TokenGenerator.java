package com.jallador.sdk;

import java.util.UUID;

/** Makes the one-time token that a launched partner hands back when it binds or reports. */
class TokenGenerator {
    static String generate() {
        return UUID.randomUUID().toString();
    }
}
