/*
 * Contract for driving a remote media session: connection lifecycle, transport commands (seeking
 * by a count of seconds), playing by media id or search query, custom actions, and reading the
 * queue, playback state and metadata.
 */
package com.jallador.sdk;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public interface MediaSessionController
{
    boolean isConnected();

    void connect();

    void pause();

    void playFromMediaId(String mediaId);

    void fastForward(int seconds);

    void stop();

    void rewind(int seconds);

    void play();

    void skipToNext();

    void skipToPrevious();

    void disconnect();

    void sendCustomAction(String action);

    void playFromSearch(String searchQuery);

    List<AudioSdkManager.MediaEntry> getQueue();

    PlaybackStateCompat getPlaybackState();

    MediaMetadataCompat getMetadata();
}
