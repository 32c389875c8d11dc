/*
 * Maps library calls onto action names sent through the wrapped k. a() subscribes to status with
 * b. The three single-request methods send a LibraryState or an Identifier with a. Saving and
 * unsaving share one action and differ only in the LibraryState flags.
 */
package com.spotify.app.remote.impl;

import com.spotify.a.a.a.j;
import com.spotify.protocol.a.c;
import com.spotify.protocol.a.k;
import com.spotify.protocol.a.q;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.Identifier;
import com.spotify.protocol.types.LibraryState;
import com.spotify.protocol.types.UserStatus;

public class LibraryApi implements j {
    private final k api;

    public LibraryApi(k api) {
        this.api = api;
    }

    @Override
    public q<UserStatus> a() {
        return api.b("com.spotify.status", UserStatus.class);
    }

    @Override
    public c<Empty> a(String id) {
        // Only the second argument differs from b(String), which sends false with the same action.
        final LibraryState state = new LibraryState(id, true, false);
        return api.a("com.spotify.set_saved", state, Empty.class);
    }

    @Override
    public c<Empty> b(String id) {
        final LibraryState state = new LibraryState(id, false, false);
        return api.a("com.spotify.set_saved", state, Empty.class);
    }

    @Override
    public c<LibraryState> c(String id) {
        final Identifier identifier = new Identifier(id);
        return api.a("com.spotify.get_saved", identifier, LibraryState.class);
    }
}
