package com.solrelio.wlmediamanager;

import com.solrelio.wlmediamanager.interfaces.WLAudioFormat;

/** The app's callbacks for one audio stream on the head unit. */
public interface IWLAudioStreamNotification
{
    void onAudioFocusChanged(WLAudioStream stream, EAudioFocusState newState);

    void onAudioStreamStarted(int channelID, WLAudioFormat format, WLAudioStream stream);

    void onAudioStreamClosed(int channelID, WLAudioStream stream, int reason);
}
