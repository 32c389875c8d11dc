// Stand-in for the music app remote protocol (not served by any registry): the user's login status in the music app.
package com.spotify.protocol.types;

public final class UserStatus {
    public final boolean loggedIn;

    public UserStatus(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
