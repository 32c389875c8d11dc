// Stand-in for the music app remote protocol: the logger interfaces, errors (a_2) and debug
// lines with assertions (b_2).
package com.spotify.protocol.a;

public final class f {
    private f() {
    }

    public interface a_2 {
        void a(Throwable throwable, String format, Object... args);

        void a(String format, Object... args);
    }

    public interface b_2 {
        void b(Throwable throwable, String format, Object... args);

        void b(String format, Object... args);

        void a(boolean condition, String message);
    }
}
