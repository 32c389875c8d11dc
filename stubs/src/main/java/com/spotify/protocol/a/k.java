// Stand-in for the music app remote protocol (not served by any registry): the client that
// sends one call or opens a subscription by action name. b() disconnects.
package com.spotify.protocol.a;

public interface k {
    void b();

    <T> c<T> a(String action, Class<T> type);

    <T> c<T> a(String action, Object data, Class<T> type);

    <T> q<T> b(String action, Class<T> type);
}
