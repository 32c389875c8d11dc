// Stand-in for the music app remote API (not served by any registry): the user and library api.
package com.spotify.a.a.a;

import com.spotify.protocol.a.c;
import com.spotify.protocol.a.q;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.LibraryState;
import com.spotify.protocol.types.UserStatus;

public interface j {
    q<UserStatus> a();

    c<Empty> a(String id);

    c<Empty> b(String id);

    c<LibraryState> c(String id);
}
