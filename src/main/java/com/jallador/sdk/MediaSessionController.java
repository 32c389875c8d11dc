package com.jallador.sdk;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

public interface MediaSessionController
{
    boolean isConnected();

    void pause();

    void playFromMediaId(String mediaId);

    void playFromPlaylist(int index);

    void stop();

    void setRepeatMode(int mode);

    void play();

    void skipToNext();

    void skipToPrevious();

    void disconnect();

    void playFromSearch(String searchQuery);

    List<AudioSdkManager.MediaEntry> getMediaEntries();

    PlaybackStateCompat getPlaybackState();

    MediaMetadataCompat getMetadata();
}
