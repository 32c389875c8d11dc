// Stand-in for the music app remote protocol (not served by any registry): the playback speed to set (0 pauses).
package com.spotify.protocol.types;

public final class PlaybackSpeed {
    public final int playbackSpeed;

    public PlaybackSpeed(int playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }
}
