// Stand-in for the music app remote protocol (not served by any registry): what the player plays from (a playlist or album).
package com.spotify.protocol.types;

public final class PlayerContext {
    public final String uri;
    public final String title;

    public PlayerContext(String uri, String title) {
        this.uri = uri;
        this.title = title;
    }
}
