// Stand-in for the music app remote API (not served by any registry): the parameters of a connection: the client id of the app that connects.
package com.spotify.a.a.a;

public class b_2 {
    public final String clientId;

    public b_2(String clientId) {
        this.clientId = clientId;
    }
}
