// Stand-in for the music app remote protocol (not served by any registry): an item id sent with a call.
package com.spotify.protocol.types;

public final class Identifier {
    public final String id;

    public Identifier(String id) {
        this.id = id;
    }
}
