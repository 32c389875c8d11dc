// Stand-in for the music app remote protocol (not served by any registry): the uri of a track's cover image.
package com.spotify.protocol.types;

public final class ImageUri {
    public final String raw;

    public ImageUri(String raw) {
        this.raw = raw;
    }
}
