// Stand-in for the music app remote API (not served by any registry): the player api: resume, pause, next, previous, player state and context.
package com.spotify.a.a.a;

import com.spotify.protocol.a.c;
import com.spotify.protocol.a.q;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlayerContext;
import com.spotify.protocol.types.PlayerState;

public interface h {
    c<Empty> a();

    c<Empty> b();

    c<Empty> c();

    c<Empty> d();

    q<PlayerState> e();

    q<PlayerContext> f();
}
