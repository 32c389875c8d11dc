// Stand-in for the music app remote protocol (not served by any registry): request ids.
package com.spotify.protocol.types;

public final class b_2 {
    private b_2() {
    }

    public static final class a_2 {
        /** No request id: the answer is not matched to a numbered request. */
        public static final a_2 a = new a_2();

        private a_2() {
        }
    }
}
