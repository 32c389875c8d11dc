/*
 * A FrameLayout that plays a video into a child TextureView through a WLMediaPlayer and implements
 * the MediaController control interface on top of a small current/target state machine. openMedia
 * releases any earlier player and builds a new one, with this view as its prepared, completion,
 * playback and error listener. It then sets the texture surface and data source, requests audio
 * focus and prepares. onPrepared applies any pending seek and starts playback if start() was
 * requested earlier. start() is gated by driver distraction rules and audio focus; on success it
 * begins a Choreographer frame loop that feeds measured video delay back to the player, and all
 * error paths end in onError.
 */
package com.solrelio.wrapper.weblink.sdk.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.solrelio.wlmediamanager.wrapper.WLAndroidAudioManager;
import com.solrelio.wlmediamanager.wrapper.WLMediaPlayer;
import com.solrelio.wrapper.mcs.logger.MCSLogger;
import com.solrelio.wrapper.mcs.utils.RollingAverage;
import com.solrelio.wrapper.weblink.sdk.WEBLINK;
import com.solrelio.wrapper.weblink.sdk.driverdistraction.DriverDistractionManager;
import com.solrelio.wrapper.weblink.sdk.driverdistraction.EWidgetType;
import com.solrelio.wrapper.weblink.sdk.driverdistraction.UIRestrictions;

import java.io.IOException;

public class WLVideoView extends FrameLayout
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaController.MediaPlayerControl,
        WLMediaPlayer.OnPlaybackStateChangedListener {
    /**
     * These are the values of m_currentState and m_targetState; isInPlaybackState treats ERROR,
     * IDLE and PREPARING as not playable and every other value as playable.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * m_currentState is what the player has reached, while m_targetState records what the caller
     * asked for, so a start() or pause() issued before preparation finishes can be honored by
     * onPrepared.
     */
    private int m_currentState = STATE_IDLE;
    private int m_targetState = STATE_IDLE;

    private TextureView m_textureView;
    private View.OnClickListener m_onClickListener;
    private MediaPlayer.OnCompletionListener m_onCompletionListener;
    private MediaPlayer.OnErrorListener m_onErrorListener;
    private WLMediaPlayer.OnPlaybackStateChangedListener m_onPlaybackStartedListener;
    /**
     * Zero means no pending seek, so a seekTo(0) requested before preparation is not replayed by
     * onPrepared.
     */
    private int m_seekWhenPrepared;  // recording the seek position while preparing
    private int mCurrentBufferPercentage;
    private boolean m_canSeekBack = true;
    private boolean m_canSeekForward = true;
    private boolean m_canPause = true;
    /**
     * Zero means the id has not been fetched yet; getAudioSessionId fills it on first use and
     * reuses it afterwards.
     */
    private int m_audioSession = 0;
    private WLMediaPlayer m_mediaPlayer = null;
    private IMediaController m_mediaController;
    private String m_videoFilePath = null;
    private WLAndroidAudioManager m_audioManager;
    private AudioManager.OnAudioFocusChangeListener m_afChangeListener;
    /**
     * Set only when a transient focus loss paused a playing player, so the next AUDIOFOCUS_GAIN
     * resumes it; cleared on every gain and on permanent loss.
     */
    private boolean m_resumeOnFocusGain;

    public WLVideoView(Context context) {
        super(context);
        initWLVideoView();
    }

    public WLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWLVideoView();
    }

    public WLVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWLVideoView();
    }

    @SuppressLint("NewApi")
    public WLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWLVideoView();
    }

    /**
     * Every constructor runs this. It adds the TextureView full-size and builds one focus listener
     * that is reused for every request and abandon, so the audio manager always sees the same
     * listener object.
     */
    private void initWLVideoView() {
        m_textureView = new TextureView(getContext());
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        addView(m_textureView, params);
        m_resumeOnFocusGain = false;

        m_audioManager = WLAndroidAudioManager.getInstance();
        m_afChangeListener =
                new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        MCSLogger.log(TAG, "received focus change: " + focusChange);
                        try {
                            // Transient loss and can-duck loss are handled the same way: playback
                            // is paused instead of lowered, and resumption is flagged only if
                            // something was actually playing.
                            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                                if (m_mediaPlayer.isPlaying()) {
                                    m_mediaPlayer.pause();
                                    MCSLogger.log(TAG, "focus change... paused!");
                                    m_resumeOnFocusGain = true;
                                }
                            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                                if (m_resumeOnFocusGain) {
                                    // Resumption goes through start() rather than the player
                                    // directly, so the driver distraction and focus checks run
                                    // again and the frame callback is reposted; it is posted to
                                    // the main looper because Choreographer.getInstance() needs a
                                    // looper thread.
                                    new Handler(Looper.getMainLooper())
                                            .post(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            start();
                                                            onPlaybackStarted();
                                                        }
                                                    });
                                }
                                // Cleared on every gain, whether or not a resumption was
                                // scheduled, so one transient loss causes at most one resume.
                                m_resumeOnFocusGain = false;
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                                // On permanent loss the focus is given up here as well and no
                                // resumption is flagged, so playing again needs a fresh start()
                                // that requests focus anew.
                                m_audioManager.abandonAudioFocus(m_afChangeListener);
                                if (m_mediaPlayer.isPlaying()) {
                                    m_mediaPlayer.pause();
                                    MCSLogger.log(TAG, "focus change... paused!");
                                }
                                m_resumeOnFocusGain = false;
                            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                                if (m_mediaPlayer.isPlaying()) {
                                    m_mediaPlayer.pause();
                                    MCSLogger.log(TAG, "focus change... paused!");
                                    m_resumeOnFocusGain = true;
                                }
                            }
                        } catch (IllegalStateException ex) {
                            // A player in an invalid state throws IllegalStateException; it is
                            // logged and the focus change is otherwise ignored.
                            MCSLogger.log(TAG, "m_afChangeListener... error!", ex);
                        }
                    }
                };
    }

    /**
     * Sets the media controller that is attached to this view.
     *
     * @param mediaController The {@link IMediaController} that will control the playback.
     */
    public void setMediaController(IMediaController mediaController) {
        // The previous controller is hidden before it is replaced, so it does not stay on screen
        // bound to this view.
        if (m_mediaController != null) {
            m_mediaController.hide();
        }
        m_mediaController = mediaController;
        // Binding happens only while a player exists; a controller set before openMedia is bound
        // when openMedia calls attachMediaController later.
        attachMediaController();
    }

    /**
     * Opens the given media file and prepares it for playback.
     *
     * @param videoFilePath The path of the video file that will be opened
     * @return <code>true</code> if the media is being prepared, <code>false</code> otherwise.
     */
    public boolean openMedia(String videoFilePath) {
        // Returns true only when audio focus was granted and prepare() returned without throwing.
        // Every other path returns false, and exceptions after the player is created also reach
        // onError.
        boolean result = false;
        try {
            // The earlier player is released before anything else is checked, so even a call that
            // is rejected below leaves no player behind.
            if (m_mediaPlayer != null) {
                m_mediaPlayer.release();
                m_mediaPlayer = null;
            }
        } catch (IllegalStateException ex) {
            MCSLogger.log(TAG, "playMedia()... could not stop previous media.", ex);
        }

        // Without the audio manager, the focus listener or a non-empty path nothing is opened:
        // m_mediaPlayer stays null and m_videoFilePath keeps its earlier value.
        if (m_audioManager != null && m_afChangeListener != null && videoFilePath != null && videoFilePath.length() > 0) {
            WLMediaPlayer player = new WLMediaPlayer(WEBLINK.instance.getContext().getApplicationContext());
            m_mediaPlayer = player;
            m_videoFilePath = videoFilePath;
            // Focus held for an earlier open is abandoned before it is requested again below.
            m_audioManager.abandonAudioFocus(m_afChangeListener);
            MCSLogger.log(TAG, "playMedia()...");

            try {
                if (m_mediaPlayer.isPlaying()) {
                    m_mediaPlayer.stop();
                    MCSLogger.log(TAG, "playMedia()... stopped previous media.");
                }
            } catch (IllegalStateException ex) {
                MCSLogger.log(TAG, "playMedia()... could not stop previous media.", ex);
            }

            // Listeners are registered after reset() so that this player's callbacks all arrive at
            // this view.
            m_mediaPlayer.reset();
            m_mediaPlayer.setOnPreparedListener(this);
            m_mediaPlayer.setOnCompletionListener(this);
            m_mediaPlayer.setOnPlaybackStartedListener(this);
            m_mediaPlayer.setOnErrorListener(this);

            // Error code reported to the error listener if opening fails
            int errorCode = WLMediaPlayer.ERROR_AUDIO_STREAM_PLAYBACK;
            // The code depends on the source kind. When isWebSource returns false, failures report
            // ERROR_FILE_PLAYBACK; otherwise they report ERROR_AUDIO_STREAM_PLAYBACK.
            if (!WLMediaPlayer.isWebSource(videoFilePath)) {
                errorCode = WLMediaPlayer.ERROR_FILE_PLAYBACK;
            }
            try {
                // Set the surface
                SurfaceTexture surfaceT = m_textureView.getSurfaceTexture();
                // If the texture is not available yet, no surface is set here and preparation
                // still goes ahead without one.
                if (surfaceT != null) {
                    Surface surface = new Surface(surfaceT);
                    m_mediaPlayer.setSurface(surface);
                }

                m_mediaPlayer.setDataSource(videoFilePath);

                // If m_mediaPlayer no longer refers to the player created above, that player is
                // released and is not prepared.
                if (player != m_mediaPlayer) {
                    MCSLogger.log(TAG, "openMedia()... we are no longer the active media player...");
                    player.release();
                } else if (m_audioManager.requestAudioFocus(m_afChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                        != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    // With focus denied, the player keeps its data source but is not prepared, the
                    // state is left unchanged, no error is reported and false is returned.
                    MCSLogger.log(TAG, "openMedia()... we could not audio focus...");
                } else {
                    attachMediaController();
                    // PREPARING is set before prepare() so that, if onPrepared runs from within
                    // prepare(), its PREPARED state is not overwritten afterwards.
                    m_currentState = STATE_PREPARING;
                    m_mediaPlayer.prepare();
                    result = true;
                    MCSLogger.log(TAG, "openMedia()... audio focus gained... preparing media!");
                }
            } catch (IOException ex) {
                MCSLogger.log(TAG, "openMedia()... could not open new media.", ex);
                // onError sets STATE_ERROR and forwards the chosen code with extra -1, so start()
                // now reports ERROR_FILE_PLAYBACK until the next successful open.
                onError(null, errorCode, -1);
            } catch (Exception ex) {
                MCSLogger.log(TAG, "openMedia()... could not start new media.", ex);
                onError(null, errorCode, -1);
            }
            MCSLogger.log(TAG, "openMedia()... done.");
        } else {
            MCSLogger.log(TAG, "openMedia()... not initialized");
        }
        return result;
    }

    /**
     * Binds the controller with this view as both the control and the anchor. It is enabled only
     * in a playback state, so during PREPARING it stays disabled until onPrepared enables it.
     */
    private void attachMediaController() {
        if (m_mediaPlayer != null && m_mediaController != null) {
            m_mediaController.setMediaPlayer(this);
            m_mediaController.setAnchorView(this);
            m_mediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, and only while a player exists.
     */
    private boolean isInPlaybackState() {
        return (m_mediaPlayer != null
                && m_currentState != STATE_ERROR
                && m_currentState != STATE_IDLE
                && m_currentState != STATE_PREPARING);
    }

    /**
     * Checks whether the video player should be stopped as a result to the current driver distraction rules.
     *
     * @return <code>true</code> if we have to stop, <code>false</code> otherwise.
     */
    public boolean shouldStopVideoPlayer() {
        // Within this view only start() consults this, so a restriction blocks new starts but does
        // not pause playback that is already running.
        DriverDistractionManager ddm = DriverDistractionManager.getInstance();
        UIRestrictions videoRestict = ddm.getWidgetRestrictions(EWidgetType.WT_VIDEO, null);
        // Only the UIR_HIDE bit of the restriction flags is checked. Null restrictions mean playback
        // is allowed.
        if (videoRestict != null && ((videoRestict.getRestrictionFlags() & UIRestrictions.UIR_HIDE) != 0))
            return true;
        return false;
    }


    // ********************************************************************************
    // MediaController interface implementation.
    // ********************************************************************************
    @Override
    public void start() {
        // When restricted, start() does nothing: no state change, no stored target and no error
        // callback.
        if (!shouldStopVideoPlayer()) {
            if (isInPlaybackState()) {
                // Focus is requested on every start, including resumes and restarts after
                // completion.
                if (m_audioManager.requestAudioFocus(m_afChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                        == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    try {
                        m_mediaPlayer.start();
                        // The frame callback reposts itself only while the player plays, so
                        // posting it here is what begins the delay-sampling loop after each start.
                        Choreographer.getInstance().postFrameCallback(m_fc);
                        m_currentState = STATE_PLAYING;
                    } catch (Throwable ex) {
                        // Any throwable from starting moves both states to ERROR, but unlike a
                        // focus denial the error listener is not called.
                        MCSLogger.log(MCSLogger.ELogType.eError, TAG, "Exception", ex);
                        m_currentState = STATE_ERROR;
                        m_targetState = STATE_ERROR;
                    }
                } else {
                    m_currentState = STATE_ERROR;
                    m_targetState = STATE_ERROR;
                    // Focus denied: the error listener receives ERROR_CANNOT_START_PLAYBACK.
                    onError(null, WLMediaPlayer.ERROR_CANNOT_START_PLAYBACK, -1);
                }
            } else {
                if (m_currentState == STATE_ERROR) {
                    // ERROR_FILE_PLAYBACK is reported when starting after an error. Otherwise the
                    // request is stored so that onPrepared() starts playback.
                    onError(null, WLMediaPlayer.ERROR_FILE_PLAYBACK, -1);
                } else {
                    // A start() during PREPARING stores PLAYING as the target; onPrepared sees it
                    // and calls start() again, now in a playback state.
                    m_targetState = STATE_PLAYING;
                }
            }
        }
    }

    @Override
    public void pause() {
        // Only a player that is actually playing is paused. The target is set to PAUSED either
        // way, so a pause before preparation finishes cancels an earlier start() request.
        if (isInPlaybackState()) {
            if (m_mediaPlayer.isPlaying()) {
                m_mediaPlayer.pause();
                m_currentState = STATE_PAUSED;
            }
        }
        m_targetState = STATE_PAUSED;
    }

    /**
     * In a playback state, any player that is not playing counts as paused, including PREPARED and
     * PLAYBACK_COMPLETED; otherwise either state being PAUSED counts.
     */
    public boolean isPaused() {
        if (isInPlaybackState()) {
            return !m_mediaPlayer.isPlaying();
        } else {
            return m_currentState == STATE_PAUSED || m_targetState == STATE_PAUSED;
        }
    }

    @Override
    public int getDuration() {
        // Outside a playback state the duration and position getters return zero instead of
        // querying the player.
        if (isInPlaybackState()) {
            return m_mediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return m_mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Same rules as the int getters, with 0.0 as the fallback value.
     */
    public double getCurrentPositionDouble() {
        if (isInPlaybackState()) {
            return m_mediaPlayer.getCurrentPositionDouble();
        }
        return 0.0;
    }

    public double getDurationDouble() {
        if (isInPlaybackState()) {
            return m_mediaPlayer.getDurationDouble();
        }
        return 0.0;
    }

    @Override
    public void seekTo(int msec) {
        // In a playback state the seek is applied at once and any pending value is cleared.
        // Otherwise it replaces the stored value; for example, seekTo(5000) during PREPARING makes
        // onPrepared call seekTo(5000).
        if (isInPlaybackState()) {
            m_mediaPlayer.seekTo(msec);
            m_seekWhenPrepared = 0;
        } else {
            m_seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && m_mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Reports zero while no player exists, otherwise the stored percentage.
        if (m_mediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        // The three capability flags start true and nothing in this class changes them, so the
        // controller is told that pause and both seek directions are allowed.
        return m_canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return m_canSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return m_canSeekForward;
    }

    @Override
    public int getAudioSessionId() {
        // A temporary MediaPlayer is created only to obtain an id and is released at once; the id
        // is cached, so later calls skip this.
        if (m_audioSession == 0) {
            MediaPlayer player = new MediaPlayer();
            m_audioSession = player.getAudioSessionId();
            player.release();
        }
        return m_audioSession;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Reopens the last opened path and requests playback; openMedia releases whatever player
        // is current first.
        if (m_videoFilePath != null && m_videoFilePath.length() > 0) {
            openMedia(m_videoFilePath);
            start();
        }
    }

    /**
     * Surface size changes and destruction trigger no action in this view.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Abandons focus, stops and releases the player, then nulls it, so isInPlaybackState turns
     * false and the frame loop ends on its next frame. m_videoFilePath is kept, so surfaceCreated
     * can reopen the same path.
     */
    public void release() {
        WLMediaPlayer mediaPlayer = m_mediaPlayer;
        if (m_audioManager != null && mediaPlayer != null) {
            m_audioManager.abandonAudioFocus(m_afChangeListener);
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    MCSLogger.log(TAG, "release()... stopped track.");
                }
            } catch (IllegalStateException ex) {
                MCSLogger.log(TAG, "release()... could not stop track.", ex);
            }

            try {
                m_mediaPlayer.release();
            } catch (Throwable t) {
                MCSLogger.log(TAG, "Error releasing media player", t);
            }
            m_mediaPlayer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN is handled, and false is returned, so the rest of the gesture is not
        // delivered to this view. Because super.onTouchEvent is not called, the normal click
        // handling never runs, and the click listener is invoked here on press instead.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Controls toggle only while the video is in a playback state.
            if (m_mediaController != null && motionEvent != null && isInPlaybackState()) {
                toggleMediaControlsVisibility();
            }

            if(m_onClickListener != null) {
                m_onClickListener.onClick(this);
            }
        }

        return false;
    }

    private void toggleMediaControlsVisibility() {
        if (m_mediaController.isShowing()) {
            m_mediaController.hide();
        } else {
            m_mediaController.show();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Kept in its own field so that onTouchEvent can call it directly on ACTION_DOWN.
        super.setOnClickListener(l);
        m_onClickListener = l;
    }

    // ********************************************************************************
    // OnPreparedListener callback handler
    //
    // Will be called when MediaPlayer component is initialized.
    // ********************************************************************************
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        m_currentState = STATE_PREPARED;
        if (m_mediaController != null) {
            m_mediaController.setEnabled(true);
        }

        // seekTo() clears the pending position, so keep the value for the checks below
        int seekWhenPrepared = m_seekWhenPrepared;
        if (seekWhenPrepared != 0) {
            seekTo(seekWhenPrepared);
        }

        // With PLAYING as the target, playback starts and the controller shows with its default
        // timeout. Otherwise controls stay shown indefinitely when the video rests at a nonzero
        // point; for example, seekTo(30000) before preparation with no start() leaves it paused at
        // 30000 with controls visible.
        if (m_targetState == STATE_PLAYING) {
            start();
            if (m_mediaController != null) {
                // Errors from showing the controller are logged and not rethrown, so preparation
                // still completes.
                try {
                    m_mediaController.show();
                } catch (Throwable t) {
                    MCSLogger.log(MCSLogger.ELogType.eError, TAG, "Error displaying video controls", t);
                }
            }
        } else if (!isPlaying()
                && (seekWhenPrepared != 0
                || getCurrentPosition() > 0)) {

            if (m_mediaController != null) {
                try {
                    // Show for ever.
                    m_mediaController.show(0);
                } catch (Throwable t) {
                    MCSLogger.log(MCSLogger.ELogType.eError, TAG, "Error displaying video controls", t);
                }
            }
        }
    }

    // ********************************************************************************
    // OnCompletionListener callback handler
    //
    // Will be called when playing is finished.
    // ********************************************************************************
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Only the current player's completion counts. Both states become PLAYBACK_COMPLETED,
        // which is still a playback state, so start() goes straight to the player; the external
        // listener receives null rather than the player.
        if (m_mediaPlayer == mediaPlayer) {
            m_targetState = STATE_PLAYBACK_COMPLETED;
            m_currentState = STATE_PLAYBACK_COMPLETED;
            if (m_onCompletionListener != null) {
                m_onCompletionListener.onCompletion(null);
            }
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        m_onCompletionListener = onCompletionListener;
    }

    public synchronized void setOnPlaybackStartedListener(WLMediaPlayer.OnPlaybackStateChangedListener onPlaybackStartedListener) {
        m_onPlaybackStartedListener = onPlaybackStartedListener;
    }

    public synchronized void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        m_onErrorListener = onErrorListener;
    }

    private static final String TAG = "ContentValues";
    /**
     * Holds accepted delay samples; it is reset when the frame loop ends, so each new loop
     * averages from empty.
     */
    final RollingAverage m_averageDelay = new RollingAverage(120);
    final Choreographer.FrameCallback m_fc =
            new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // The loop continues only while a player exists and is playing and the texture
                    // view exists. Otherwise it stops without reposting, so a pause ends it and
                    // the next start() begins it again.
                    if (m_mediaPlayer != null
                            && m_mediaPlayer.isPlaying()
                            && m_textureView != null) {
                        long textureTimeUs = -1;
                        if (m_textureView.getSurfaceTexture() != null) {
                            // SurfaceTexture timestamps are in nanoseconds, so dividing by 1000
                            // gives microseconds; for example, 2,000,000,000 ns becomes 2,000,000
                            // µs. It stays -1 when there is no texture.
                            textureTimeUs = m_textureView.getSurfaceTexture().getTimestamp() / 1000;
                        }

                        WEBLINK.instance.markVideoTimestamp(textureTimeUs);
                        long presentationTimeUs = WEBLINK.instance.getVideoPresentationTimeUs();

                        // A negative presentation time skips the sample. A texture time of -1
                        // gives a negative diff, so that sample is rejected as well.
                        if (presentationTimeUs >= 0) {
                            long diff = textureTimeUs - presentationTimeUs;
                            // Samples outside 0..333333 µs (about a third of a second) are
                            // ignored. For example, textureTimeUs 1,050,000 and
                            // presentationTimeUs 1,000,000 give diff 50,000, which is accepted.
                            if (diff >= 0 && diff <= 333333) {
                                m_averageDelay.putValue(diff);
                                // The player's video delay is updated to the running average after
                                // every accepted sample, not to the raw sample.
                                m_mediaPlayer.setVideoDelay(m_averageDelay.getAverage());
                            }
                        }

                        Choreographer.getInstance().postFrameCallback(this);
                    } else {
                        MCSLogger.log(TAG, "fc: ending!");
                        m_averageDelay.reset();
                    }
                }
            };

    @Override
    public void onPlaybackStarted() {
        // Forwards the player's playback events to the external listener, if one is set; the focus
        // resume path also calls onPlaybackStarted directly.
        if (m_onPlaybackStartedListener != null) {
            m_onPlaybackStartedListener.onPlaybackStarted();
        }
    }

    @Override
    public void onPlaybackPaused() {
        if (m_onPlaybackStartedListener != null) {
            m_onPlaybackStartedListener.onPlaybackPaused();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any error moves to STATE_ERROR, so start() reports ERROR_FILE_PLAYBACK until a new
        // openMedia().
        // Without a listener the error counts as handled, and the listener receives null instead
        // of the player.
        m_currentState = STATE_ERROR;

        return m_onErrorListener != null ? m_onErrorListener.onError(null, what, extra) : true;
    }
}
