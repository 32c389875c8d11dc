package com.jallador.navigate;

/** Why a navigation ended, as the engine records it. */
public final class NavEndReasons {
    /** A new destination replaced the route. */
    public static final int NAV_END_REASON_NEW_DEST = 3;

    private NavEndReasons() {
    }
}
