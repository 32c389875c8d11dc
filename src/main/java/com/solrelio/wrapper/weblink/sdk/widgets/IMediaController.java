package com.solrelio.wrapper.weblink.sdk.widgets;

import android.view.View;
import android.widget.MediaController.MediaPlayerControl;

/** Playback controls that a WLVideoView shows over its video. */
public interface IMediaController
{
    void show();

    /** Shows the controls for timeout ms (0: until hide). */
    void show(int timeout);

    void hide();

    boolean isShowing();

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(View view);

    void setEnabled(boolean enabled);
}
