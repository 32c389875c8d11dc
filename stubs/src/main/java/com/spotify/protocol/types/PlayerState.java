// Stand-in for the music app remote protocol (not served by any registry): the player's state: the track, paused or not, and the position.
package com.spotify.protocol.types;

public final class PlayerState {
    public final String trackUri;
    public final String trackName;
    public final String artistName;
    public final ImageUri imageUri;
    public final long duration;
    public final boolean isPaused;
    public final long playbackPosition;

    public PlayerState(String trackUri, String trackName, String artistName, ImageUri imageUri,
            long duration, boolean isPaused, long playbackPosition) {
        this.trackUri = trackUri;
        this.trackName = trackName;
        this.artistName = artistName;
        this.imageUri = imageUri;
        this.duration = duration;
        this.isPaused = isPaused;
        this.playbackPosition = playbackPosition;
    }
}
