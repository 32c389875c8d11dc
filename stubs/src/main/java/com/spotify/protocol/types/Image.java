// Stand-in for the music app remote protocol (not served by any registry): encoded image bytes.
package com.spotify.protocol.types;

public final class Image {
    public final byte[] imageData;

    public Image(byte[] imageData) {
        this.imageData = imageData;
    }
}
