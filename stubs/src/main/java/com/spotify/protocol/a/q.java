// Stand-in for the music app remote protocol: a subscription; every event the music app sends
// reaches the result callback, until the client is disconnected.
package com.spotify.protocol.a;

import com.spotify.protocol.types.b_2;

public class q<T> extends c<T> {
    public q(b_2.a_2 requestId, k client) {
        super(requestId);
    }
}
