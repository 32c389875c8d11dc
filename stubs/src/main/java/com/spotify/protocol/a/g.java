// Stand-in for the music app remote protocol: the error callback of a call.
package com.spotify.protocol.a;

public interface g {
    void a(Throwable error);
}
