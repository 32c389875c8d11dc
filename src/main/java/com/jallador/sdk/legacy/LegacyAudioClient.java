/*
 * Makes the music app the player behind the legacy partner media session. On each player change
 * from SpotifyManager it rebuilds MediaMetadataCompat and PlaybackStateCompat and publishes both
 * through AudioSdkManager under the music app's package name. Session controls are forwarded to
 * SpotifyManager: play, pause, stop and skips act, while seek, custom actions, media-id or search
 * playback do nothing and the queue is empty. connect turns on SpotifyManager's shouldConnect
 * before connecting, and disconnect or shutdown drop the connection and the last published values.
 */
package com.jallador.sdk.legacy;

import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jallador.sdk.AudioSdkManager;
import com.jallador.sdk.MediaSessionController;
import com.jallador.sdk.audio.SpotifyManager;
import com.spotify.protocol.types.PlayerState;

import java.util.Collections;
import java.util.List;

/**
 * The music app as the player of its legacy partner session: its player state (from
 * SpotifyManager) becomes the metadata and playback state published for the session, and the
 * panel's controls drive its player. The music app's remote offers no seek, custom actions or
 * browsing, so those controls do nothing and the playlist is empty.
 */
public class LegacyAudioClient implements MediaSessionController, SpotifyManager.PlayerListener {
    /**
     * AudioSdkManager keys this client's published metadata and playback state by this package
     * name.
     */
    private static final String PACKAGE_NAME = "com.spotify.music";
    private static LegacyAudioClient instance;

    /**
     * This holds the last metadata built from a player change; it is null until the first change
     * and after shutdown.
     */
    private MediaMetadataCompat metadata;
    private PlaybackStateCompat playbackState;

    public static synchronized LegacyAudioClient getInstance() {
        if (instance == null) {
            instance = new LegacyAudioClient();
            // The client registers as SpotifyManager's listener only once, on first creation.
            // SpotifyManager keeps a single listener, so setting another one later would take
            // these updates away.
            SpotifyManager.getInstance().setPlayerListener(instance);
        }
        return instance;
    }

    @Override
    public void onPlayerChanged(PlayerState state, Bitmap cover) {
        // The cover may be null while SpotifyManager is still fetching it, so album art can be
        // missing on one update and present on the next.
        metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, state.trackUri)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, state.trackName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, state.artistName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, state.duration)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
                .build();
        // A paused state gets speed 0 so clients hold the position. A playing state gets speed 1
        // so they advance the position from the update time. Only the four actions the music app's
        // controls support are advertised.
        playbackState = new PlaybackStateCompat.Builder()
                .setState(state.isPaused ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING,
                        state.playbackPosition, state.isPaused ? 0f : 1f)
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .build();
        // Metadata is published before playback state, both under PACKAGE_NAME.
        AudioSdkManager.getInstance().publishMetadata(PACKAGE_NAME, metadata);
        AudioSdkManager.getInstance().publishPlaybackState(PACKAGE_NAME, playbackState);
    }

    public void openApp() {
        SpotifyManager.getInstance().openApp();
    }

    /**
     * shutdown leaves SpotifyManager's shouldConnect set, so a later connect can link up again.
     * The getters return null until the next player change.
     */
    public void shutdown() {
        SpotifyManager.getInstance().release();
        metadata = null;
        playbackState = null;
    }

    @Override
    public boolean isConnected() {
        return SpotifyManager.getInstance().isConnected();
    }

    @Override
    public void connect() {
        // The flag has to be set first, because SpotifyManager.connect returns early while
        // shouldConnect is false.
        SpotifyManager.getInstance().setShouldConnect(true);
        SpotifyManager.getInstance().connect();
    }

    @Override
    public void pause() {
        SpotifyManager.getInstance().pause();
    }

    @Override
    public void stop() {
        // The remote has no stop, so stop only pauses.
        pause();
    }

    @Override
    public void play() {
        SpotifyManager.getInstance().play();
    }

    @Override
    public void skipToNext() {
        SpotifyManager.getInstance().skipToNext();
    }

    @Override
    public void skipToPrevious() {
        SpotifyManager.getInstance().skipToPrevious();
    }

    @Override
    public void disconnect() {
        // Disconnecting also forgets the last metadata and playback state.
        shutdown();
    }

    /**
     * Seeking is not offered, so this and rewind ignore the call; their actions are not advertised
     * either.
     */
    @Override
    public void fastForward(int seconds) {
    }

    @Override
    public void rewind(int seconds) {
    }

    @Override
    public void sendCustomAction(String action) {
    }

    @Override
    public void playFromMediaId(String mediaId) {
    }

    @Override
    public void playFromSearch(String searchQuery) {
    }

    @Override
    public List<AudioSdkManager.MediaEntry> getQueue() {
        // Browsing is not offered, so the queue is always an empty immutable list.
        return Collections.emptyList();
    }

    @Override
    public PlaybackStateCompat getPlaybackState() {
        return playbackState;
    }

    @Override
    public MediaMetadataCompat getMetadata() {
        return metadata;
    }
}
