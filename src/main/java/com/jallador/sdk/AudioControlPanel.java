/*
 * Shows a popup panel where the user picks a partner audio app, watches and controls its playback,
 * and browses its playlist. show() builds one shared instance, and that instance registers with
 * AudioSdkManager. The manager then drives the panel through session, metadata, playback-state and
 * playlist callbacks that update the views. The panel switches among an app list, a player, a
 * connecting view and a failure view, with a playlist layer that slides and fades in on top.
 * Tapping an app launches it with a fresh token and waits up to eight seconds for a connection, an
 * offline error broadcast or a timeout. The callbacks, the progress timer and the adapters share
 * session, player, currentMediaId, isPlaying, position and duration, so these must be set before
 * the views that read them are refreshed.
 */
package com.jallador.sdk;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.PopupHost;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.sharedui.animation.ConfirmDialog;
import com.jallador.sharedui.animation.ViewAnimations;
import com.jallador.sharedui.views.OvalButton;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageLoader;
import com.jallador.view.backgrounds.RoundedShadowDrawable;
import com.jallador.view.popups.BasePopup;
import com.jallador.view.text.WazeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A single object implements the manager's app-state, session, metadata and playlist callbacks, so
 * it receives all of these events directly and updates its own views.
 */
public class AudioControlPanel extends BasePopup implements AudioSdkManager.AppStateListener, AudioSdkManager.SessionCallback,
    AudioSdkManager.MetadataCallback, AudioSdkManager.PlaylistCallback {
    /**
     * The one shared panel. show() creates it on first use, and resetInstance() drops it so the
     * next show() builds a new one.
     */
    private static AudioControlPanel sInstance;

    /**
     * Host that receives close, no-apps and playlist expand or collapse notifications, and that
     * removes the panel from the screen.
     */
    private PopupHost controller;
    /**
     * Player of the connected session. It stays null until a session with a player connects, which
     * is why each control checks it before sending a command.
     */
    private MediaSessionController player;

    private final View panelView;
    private final View controlLayout;
    private final View playbackLayout;
    private final View appListLayout;
    private final View playlistsLayout;
    private final View connectingLayout;
    private final View connectionFailedLayout;

    private final View closeButton;

    /**
     * Shown instead of the transport controls when the session's metadata has no title. Once a
     * session connects, a tap opens that partner app.
     */
    private final OvalButton nothingPlayingButton;
    private final TextView nothingPlayingText;
    private final OvalButton playPauseButton;
    private final View playPauseIcon;

    private final View fastForwardButton;
    private final ImageView fastForwardIcon;
    private final TextView fastForwardSecs;

    private final View rewindButton;
    private final ImageView rewindIcon;
    private final TextView rewindSecs;
    private final ImageView firstCustomAction;
    private final ImageView secondCustomAction;

    private final TextView songName;
    private final TextView artistName;
    private final ImageView songPoster;

    private final RecyclerView appList;
    /**
     * Button in the app list that returns to the player. It is made visible when a session
     * connects and hidden when that session disconnects.
     */
    private final TextView showPlaybackButton;

    /**
     * Playlist grid with its loading spinner and no-result text. Two grid managers are kept, so an
     * orientation change only swaps the manager.
     */
    private final RecyclerView playlistGroups;
    private ProgressBar playlistSpinner;
    private TextView playlistNoResult;
    private GridLayoutManager portraitLayoutManager;
    private GridLayoutManager landscapeLayoutManager;

    /**
     * Replaced by initPlaylist(true) on each connection. The span lookups and onPlaylistUpdated
     * read it.
     */
    private PlaylistAdapter playlistAdapter;

    /**
     * Which of the four stacked layouts is showing. It is null until the first showView call, and
     * show() uses that null to pick a starting layout.
     */
    private View currentView;

    /**
     * Set when the user opens the app list from the player, so Back returns to the player instead
     * of closing the panel.
     */
    private boolean showAppListOnBack;

    /**
     * Connected partner session. It is cleared when that partner disconnects, and the playback
     * handlers read it for colors, names and metadata.
     */
    private PartnerSession session;

    /**
     * Starts true and is cleared by closePanel. isShown() returns it, and closePanel checks it so
     * its work runs once per opening.
     */
    private boolean panelShown = true;

    /**
     * Carries the connection timeout. Calling removeCallbacksAndMessages(null) on it cancels the
     * timeout once the outcome is known.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Media id from the latest metadata. The playlist uses it to highlight the playing row, and
     * playItem uses it to avoid restarting that row.
     */
    private String currentMediaId;
    private boolean isPlaying;
    /**
     * Track length and played time in milliseconds, taken from the metadata and the playback
     * state. Between state updates the progress timer advances position.
     */
    private int duration;
    private int position;
    private ProgressTimer progressTimer = new ProgressTimer();

    /**
     * Listens for an error broadcast from the app being launched. It is registered by a tap on an
     * app and unregistered once the launch resolves.
     */
    private OfflineMessageReceiver offlineReceiver = new OfflineMessageReceiver();

    /**
     * Package of the pending connection. onAppDisconnected compares it to tell whether the connect
     * attempt itself failed.
     */
    private String connectingPackage;

    /**
     * Values from updateLayout's last rebuild. lastPortrait is a Boolean, so its initial null
     * forces the first rebuild.
     */
    private Boolean lastPortrait;
    private boolean lastNavigating;
    private boolean lastPlaylistVisible;

    /**
     * Inflates the layout, finds and wires the views, shows the empty playback state and fills the
     * app list. It registers with AudioSdkManager last, so no callback reaches a partly built
     * panel.
     */
    private AudioControlPanel(Context context, PopupHost controller) {
        super(context, controller);
        this.controller = controller;
        final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        li.inflate(R.layout.audio_control_panel, this);
        panelView = findViewById(R.id.audioPanel);

        controlLayout = findViewById(R.id.audioPanelControlLayout);
        playbackLayout = findViewById(R.id.audioPanelPlaybackLayout);
        appListLayout = findViewById(R.id.audioPanelAppListLayout);
        playlistsLayout = findViewById(R.id.audioPanelPlaylists);
        connectingLayout = findViewById(R.id.audioPanelConnectingLayout);
        connectionFailedLayout = findViewById(R.id.audioPanelConnectionFailedLayout);

        closeButton = findViewById(R.id.audioPanelCloseButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("COLLAPSE");
                hide();
            }
        });

        nothingPlayingButton = (OvalButton) findViewById(R.id.audioNothingPlayingButton);
        nothingPlayingText = (TextView) findViewById(R.id.audioNothingPlayingButtonText);
        playPauseButton = (OvalButton) findViewById(R.id.audioPlayPauseButton);
        playPauseIcon = findViewById(R.id.audioPlayPauseButtonText);

        fastForwardButton = findViewById(R.id.audioFastForwardButton);
        fastForwardIcon = (ImageView) findViewById(R.id.audioFastForwardIcon);
        fastForwardSecs = (TextView) findViewById(R.id.audioFastForwardSecs);

        rewindButton = findViewById(R.id.audioRewindButton);
        rewindIcon = (ImageView) findViewById(R.id.audioRewindIcon);
        rewindSecs = (TextView) findViewById(R.id.audioRewindSecs);

        firstCustomAction = (ImageView) findViewById(R.id.audioPanelFirstCustomAction);
        secondCustomAction = (ImageView) findViewById(R.id.audioPanelSecondCustomAction);

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command is chosen from the last reported playing state, not from the icon.
                // The button does nothing until a player is connected.
                if (player != null) {
                    if (isPlaying) {
                        trackAction("PAUSE");
                        player.pause();
                    } else {
                        trackAction("PLAY");
                        player.play();
                    }
                }
            }
        });

        songName = (TextView) findViewById(R.id.audioPanelSongName);
        artistName = (TextView) findViewById(R.id.audioPanelArtistName);
        songPoster = (ImageView) findViewById(R.id.audioPanelSongPoster);
        // Must run after songPoster, songName and artistName are found, because resetPlaybackUi
        // writes to them.
        resetPlaybackUi();

        appList = (RecyclerView) findViewById(R.id.audioPanelAppList);
        appList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Builds the app list adapter now. If no partner apps exist, this already hides the panel
        // and tells the controller.
        onListenersRefresh();

        showPlaybackButton = (TextView) findViewById(R.id.audioPanelShowPlaybackButton);
        showPlaybackButton.setText(NativeManager.getInstance().getLanguageString(4122));
        showPlaybackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(playbackLayout);
                // The user went back to the player explicitly, so a later Back from the app list
                // should close the panel rather than return again.
                showAppListOnBack = false;
            }
        });

        ((View) findViewById(R.id.audioPanelShowPlayListButton)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored once the panel has been closed, so a late tap cannot expand the playlist
                // on a hidden panel.
                if (isShown()) {
                    trackClick("SHOW_LIST");
                    animatePanel(true);
                }
            }
        });

        TextView showPlayListText = (TextView) findViewById(R.id.audioPanelShowPlayListButtonText);
        showPlayListText.setText(NativeManager.getInstance().getLanguageString(4121));

        playlistGroups = (RecyclerView) findViewById(R.id.audioPanelPlaylistGroups);
        // A zero change duration makes rebinds after notifyDataSetChanged, such as moving the
        // playing-row highlight, show at once instead of cross-fading.
        playlistGroups.getItemAnimator().setChangeDuration(0L);
        playlistSpinner = (ProgressBar) findViewById(R.id.audioPanelPlaylistLoadingSpinner);
        playlistNoResult = (TextView) findViewById(R.id.audioPanelPlaylistNoResult);
        playlistNoResult.setText(NativeManager.getInstance().getLanguageString(4135));
        // The portrait grid has two columns. A header row spans both, so each group title sits on
        // its own line above rows of two items.
        portraitLayoutManager = new GridLayoutManager(getContext(), 2);
        portraitLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return playlistAdapter.isHeader(position) ? 2 : 1;
            }
        });
        // The landscape grid has four columns, with header rows spanning all four.
        landscapeLayoutManager = new GridLayoutManager(getContext(), 4);
        landscapeLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return playlistAdapter.isHeader(position) ? 4 : 1;
            }
        });

        TextView closePlayListButton = (TextView) findViewById(R.id.audioPanelClosePlaylistButton);
        closePlayListButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animatePanel(false);
            }
        });
        closePlayListButton.setText(NativeManager.getInstance().getLanguageString(4126));

        TextView selectAppText = (TextView) findViewById(R.id.audioPanelSelectAppText);
        selectAppText.setText(NativeManager.getInstance().getLanguageString(4124));

        // The settings button is wired only inside the app list layout.
        setupSettingsButtons(appListLayout);

        // From here on the manager may call back into the fully built panel.
        AudioSdkManager.getInstance().setSessionCallback(AudioControlPanel.this);
        AudioSdkManager.getInstance().addListener(AudioControlPanel.this);
    }

    /**
     * Returns the shared panel, creating it on the first call. showAppList forces the app list.
     * Otherwise the current view is kept, and a start view is chosen only when there is none yet:
     * the app list when the manager has no session, else the player.
     */
    public static AudioControlPanel show(Context context, PopupHost controller, boolean showAppList) {
        if (sInstance == null) {
            sInstance = new AudioControlPanel(context, controller);
        }

        if (showAppList) {
            sInstance.showView(sInstance.appListLayout);
        } else if (sInstance.currentView == null) {
            if (AudioSdkManager.getInstance().getCurrentSession() == null) {
                sInstance.showView(sInstance.appListLayout);
            } else {
                sInstance.showView(sInstance.playbackLayout);
            }
        }

        // Runs on each call, so calling show() on an open panel also re-runs updateLayout and
        // turns the dark view on again.
        sInstance.showPanel();
        return sInstance;
    }

    /**
     * The panel as a page of the map's popup pager. Off the road it opens on the app list; while
     * driving it keeps the player.
     */
    public static AudioControlPanel createPopUp(Context context, PopupHost controller, boolean isDriving) {
        return show(context, controller, !isDriving);
    }

    public static AudioControlPanel getInstance() {
        return sInstance;
    }

    /**
     * Clears the shared reference so the next show() constructs a fresh panel.
     */
    public static void resetInstance() {
        sInstance = null;
    }

    @Override
    public void onAppConnected(PartnerSession session) {
        // Only a session with a player counts. It cancels the pending timeout and the error
        // receiver, and creates a fresh playlist adapter for onPlaylistUpdated to fill.
        if (session.getPlayer() != null) {
            uiHandler.removeCallbacksAndMessages(null);
            offlineReceiver.unregister(getContext());
            initPlaylist(true);
        }
    }

    @Override
    public void onSessionStateChanged(PartnerSession session, boolean connected) {
        // A lost connection always returns to the app list and forgets any pending return to the
        // player.
        if (!connected) {
            showView(appListLayout);
            showAppListOnBack = false;
        } else if (session.getPlayer() != null && (this.session == null || !this.session.getPackageName().equals(session.getPackageName()))) {
            connectingPackage = null;
            this.session = session;
            this.player = session.getPlayer();
            playPauseButton.setTimeColor(this.session.getThemeColor());
            // The handler reads the session field when tapped, so it opens whichever partner is
            // current at that moment.
            nothingPlayingButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioControlPanel.this.session.openPartnerApp(getContext());
                }
            });
            nothingPlayingButton.setColor(this.session.getThemeColor());
            nothingPlayingText.setText(String.format(NativeManager.getInstance().getLanguageString(4120), this.session.getAppName()));

            setupOpenAppViews(playbackLayout, playlistsLayout);
            ((View) findViewById(R.id.audioPanelShowPlayListButtonImg)).setBackground(getTintedIcon(R.drawable.circle_background, true));

            // Metadata and playlist callbacks are registered only while a session is active.
            // onAppDisconnected clears them again.
            AudioSdkManager.getInstance().setMetadataCallback(AudioControlPanel.this);
            AudioSdkManager.getInstance().setPlaylistCallback(AudioControlPanel.this);

            // Rebinds the app list so the selected indicator moves to the newly connected app.
            appList.getAdapter().notifyDataSetChanged();
            showPlaybackButton.setVisibility(View.VISIBLE);

            // After 1.5 seconds, chooses between the controls and the open-app button from
            // whatever metadata has arrived. The session check skips this if the app disconnected
            // in the meantime.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AudioControlPanel.this.session != null) {
                        updatePlaybackVisibility();
                    }
                }
            }, 1500);

            showView(playbackLayout);
        }
    }

    @Override
    public void onAppDisconnected(PartnerSession session) {
        // When the app being connected to disconnects, the attempt ends early: the timeout and the
        // error receiver are cancelled and the failure view is shown.
        if (currentView == connectingLayout && connectingPackage.equals(session.getPackageName())) {
            uiHandler.removeCallbacksAndMessages(null);
            offlineReceiver.unregister(getContext());
            showConnectionFailed(session.getPackageName(), session.getAppName());
        }
        // Only a disconnect of the active session clears it. Another app's disconnect leaves the
        // player untouched.
        if (this.session != null && TextUtils.equals(session.getPackageName(), this.session.getPackageName())) {
            this.session = null;
            AudioSdkManager.getInstance().setMetadataCallback(null);
            AudioSdkManager.getInstance().setPlaylistCallback(null);

            // Keeps the connecting view if a new connection is already in progress, so that
            // attempt's screen is not replaced.
            if (currentView != connectingLayout) {
                showView(appListLayout);
                showAppListOnBack = false;
            }

            appList.getAdapter().notifyDataSetChanged();
            showPlaybackButton.setVisibility(View.GONE);

            resetPlaybackUi();
        }
    }

    /**
     * Shows the controls when the session's metadata has a title, otherwise the open-app button
     * with placeholder texts. It dereferences session, so callers must ensure one is set.
     */
    private void updatePlaybackVisibility() {
        boolean hasTitle = getTitle(session.getMetadata()) != null;

        nothingPlayingButton.setVisibility(hasTitle ? View.GONE : View.VISIBLE);
        controlLayout.setVisibility(hasTitle ? View.VISIBLE : View.GONE);

        if (!hasTitle) {
            songName.setText(NativeManager.getInstance().getLanguageString(4132));
            artistName.setText(NativeManager.getInstance().getLanguageString(4133));
        }
    }

    @Override
    public void onClickedOutside() {
        // A tap outside closes the panel only while the playlist layer is not expanded.
        if (playlistsLayout == null || playlistsLayout.getVisibility() != VISIBLE) {
            hide();
        }
    }

    @Override
    public void onListenersRefresh() {
        // With no partner apps, the panel closes and the controller is told. Otherwise the apps
        // are sorted most recently connected first. The adapter is replaced in both cases.
        List<SdkConfiguration.AppConfig> apps = SdkConfiguration.getPartnerAudioApps(getContext(), false, false);
        if (apps.isEmpty()) {
            hide();
            controller.onNoAudioApps();
        } else {
            Collections.sort(apps, recentSortComparator);
        }
        appList.setAdapter(new AppListAdapter(apps));
    }

    @Override
    public void onAppStateChanged(String pkg, boolean installed) {
        onListenersRefresh();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // position and isPlaying must be set before the timer restarts, because start() reads both
        // to resync and to decide whether to tick.
        position = (int) state.getPosition();
        isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        progressTimer.start();

        // Refreshes the optional action icons and the transport buttons from the state's action
        // bits and extras bundle.
        updateCustomActions(state.getCustomActions(), state.getExtras());
        updateControls(state.getActions(), state.getExtras());
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat data) {
        // Re-reads the session's own metadata to choose between the controls and the open-app
        // button.
        updatePlaybackVisibility();

        String mediaId = data.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        // A different media id marks a new song, which later triggers the new-song popup. Two null
        // ids count as the same song.
        boolean newSong = !TextUtils.equals(mediaId, currentMediaId);
        currentMediaId = mediaId;

        // Rebinds the playlist so the highlight follows the new current media id.
        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }

        // Duration is in milliseconds. Zero or less clears position, so updateProgress shows no
        // progress, or full progress when the duration is -1.
        duration = (int) data.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        if (duration > 0) {
            playPauseButton.setTimerDuration(duration);
        } else {
            position = 0;
        }

        // Title and artist keep their previous text when the new metadata has none.
        String title = getTitle(data);
        if (title != null) {
            songName.setText(title);
        }

        // The artist falls back to the album artist, then to the display subtitle.
        String artist = data.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
        if (artist == null) {
            artist = data.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST);
        }
        if (artist == null) {
            artist = data.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
        }
        if (artist != null) {
            artistName.setText(artist);
        }

        // Artwork prefers an embedded bitmap, art then album art. Only without one does it load
        // from the art URI or the album art URI, showing the placeholder while the download runs.
        // With neither, the previous poster stays.
        Bitmap img = data.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);
        if (img == null) {
            img = data.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
        }

        if (img != null) {
            songPoster.setImageBitmap(img);
        } else {
            final String artUrl;
            String url = data.getString(MediaMetadataCompat.METADATA_KEY_ART_URI);
            if (url == null) {
                url = data.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
            }
            artUrl = url;
            if (url != null) {
                songPoster.setImageResource(R.drawable.music_player_artwork_placeholder);
                ImageLoader.getInstance().loadImage(url, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap image, Object tag, long length) {
                        songPoster.setImageBitmap(image);
                    }

                    @Override
                    public void onImageFailed(Object tag, long length) {
                        Logger.log("WazeSdk: Failed to load song poster: " + artUrl);
                    }
                });
            }
        }

        // For a new song, fetches the partner icon and shows a small popup with artist and title.
        // This happens only when the panel is closed, the app service is running and a config flag
        // is on.
        if (newSong) {
            final String artistName = artist;
            final String titleName = title;
            session.requestIcon(getContext(), new SdkConfiguration.IconLoadCallback() {
                @Override
                public void onIconLoaded(Drawable icon) {
                    if (!isShown()
                        && (AppService.getActiveInstance() != null && AppService.getActiveInstance().isRunning())
                        && ConfigManager.getInstance().getConfigValueBool(626)) {
                        SdkPopup.showPopup(getContext(), controller, icon, artistName, titleName);
                    }
                }
            });
        }
    }

    @Override
    public void onPlaylistUpdated(List<AudioSdkManager.MediaEntry> playlist) {
        // Passes the list to the adapter created by initPlaylist. Null means the playlist is still
        // loading, and an empty list means nothing was found.
        playlistAdapter.setPlaylistItems(playlist);
    }


    /**
     * Returns the title, falling back to the display title. It returns null when data is null or
     * neither key is set.
     */
    private String getTitle(MediaMetadataCompat data) {
        String title = null;
        if (data != null) {
            title = data.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            if (title == null) {
                title = data.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE);
            }
        }
        return title;
    }

    /**
     * Refreshes the layout before marking the panel shown, then turns on the native dark view when
     * NativeManager is available.
     */
    private void showPanel() {
        updateLayout();
        panelShown = true;
        NativeManager nativeManager = NativeManager.getInstance();
        if (nativeManager != null) {
            nativeManager.showDarkView(true);
        }
    }

    /**
     * Picks the play or pause icon and fill color from isPlaying. The button is enabled if any
     * play, pause or play-pause bit is set. The seek size comes from the extras, and is 0 when the
     * extras are absent.
     */
    private void updateControls(long actions, Bundle extras) {
        playPauseIcon.setBackgroundResource(isPlaying ? R.drawable.audio_pause_icon : R.drawable.audio_play_icon);
        playPauseButton.setColor(isPlaying ? getResources().getColor(R.color.transparent) : getResources().getColor(R.color.White));
        setButtonEnabled(playPauseButton, (actions & (PlaybackStateCompat.ACTION_PLAY_PAUSE
            | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE)) != 0);
        updateSeekButtons(extras != null ? extras.getInt("waze.state.seekSecs") : 0, actions);
    }

    /**
     * Both icons start hidden and each recognized action redraws them, so when several are listed
     * the last recognized one decides what shows. Thumb up and thumb down share one pair: thumb
     * down on the first icon, thumb up on the second. An icon is tinted with the session color
     * when its state flag in the extras is true.
     */
    private void updateCustomActions(List<PlaybackStateCompat.CustomAction> actions, Bundle extras) {
        firstCustomAction.setVisibility(View.GONE);
        secondCustomAction.setVisibility(View.GONE);
        String firstAction = null;
        String secondAction = null;
        for (PlaybackStateCompat.CustomAction action : actions) {
            switch (action.getAction()) {
                case "waze.shuffle":
                    firstCustomAction.setVisibility(View.VISIBLE);
                    firstCustomAction.setImageDrawable(getTintedIcon(R.drawable.audio_shuffle_icon,
                        extras != null && extras.getBoolean("waze.state.isShuffleMode")));
                    secondCustomAction.setVisibility(View.GONE);
                    firstAction = action.getAction();
                    secondAction = null;
                    break;
                case "waze.favorite":
                    firstCustomAction.setVisibility(View.VISIBLE);
                    firstCustomAction.setImageDrawable(getTintedIcon(R.drawable.audio_love_icon,
                        extras != null && extras.getBoolean("waze.state.isFavorite")));
                    secondCustomAction.setVisibility(View.GONE);
                    firstAction = action.getAction();
                    secondAction = null;
                    break;
                case "waze.save":
                    firstCustomAction.setVisibility(View.VISIBLE);
                    firstCustomAction.setImageDrawable(getTintedIcon(R.drawable.audio_save_icon,
                        extras != null && extras.getBoolean("waze.state.isSaved")));
                    secondCustomAction.setVisibility(View.GONE);
                    firstAction = action.getAction();
                    secondAction = null;
                    break;
                case "waze.thumbUp":
                case "waze.thumbDown":
                    firstCustomAction.setVisibility(View.VISIBLE);
                    firstCustomAction.setImageDrawable(getTintedIcon(R.drawable.audio_thumbfdown_icon,
                        extras != null && extras.getBoolean("waze.state.isThumbDown")));
                    firstAction = "waze.thumbDown";
                    secondCustomAction.setVisibility(View.VISIBLE);
                    secondCustomAction.setImageDrawable(getTintedIcon(R.drawable.audio_thumbup_icon,
                        extras != null && extras.getBoolean("waze.state.isThumbUp")));
                    secondAction = "waze.thumbUp";
                    break;
                case "waze.bookmark":
                    firstCustomAction.setVisibility(View.VISIBLE);
                    firstCustomAction.setImageDrawable(getTintedIcon(R.drawable.audio_bookmark_icon,
                        extras != null && extras.getBoolean("waze.state.isBookmarked")));
                    secondCustomAction.setVisibility(View.GONE);
                    firstAction = action.getAction();
                    secondAction = null;
                    break;
            }
        }

        // The listeners capture the ids chosen by the loop, so a tap sends the action that matches
        // the icon last drawn.
        final String firstId = firstAction;
        firstCustomAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackAction(firstId);
                if (player != null) {
                    player.sendCustomAction(firstId);
                }
            }
        });

        final String secondId = secondAction;
        secondCustomAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackAction(secondId);
                if (player != null) {
                    player.sendCustomAction(secondId);
                }
            }
        });
    }

    /**
     * A positive seekSecs turns the buttons into jump buttons: 15 labels both with "15" and calls
     * fastForward(15) or rewind(15). Zero or less turns them into next and previous. Each button
     * is enabled only if its matching action bit is set.
     */
    private void updateSeekButtons(int seekSecs, long actions) {
        if (seekSecs > 0) {
            fastForwardIcon.setImageResource(R.drawable.audio_forward_icon);
            fastForwardSecs.setText(Integer.toString(seekSecs));
            fastForwardSecs.setVisibility(View.VISIBLE);
            fastForwardButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackAction("FORWARD");
                    if (player != null) {
                        player.fastForward(seekSecs);
                    }
                }
            });
            setButtonEnabled(fastForwardButton, (actions & PlaybackStateCompat.ACTION_FAST_FORWARD) != 0);

            rewindIcon.setImageResource(R.drawable.audio_backward_icon);
            rewindSecs.setText(Integer.toString(seekSecs));
            rewindSecs.setVisibility(View.VISIBLE);
            rewindButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackAction("REWIND");
                    if (player != null) {
                        player.rewind(seekSecs);
                    }
                }
            });
            setButtonEnabled(rewindButton, (actions & PlaybackStateCompat.ACTION_REWIND) != 0);
        } else {
            fastForwardIcon.setImageResource(R.drawable.audio_next_icon);
            fastForwardSecs.setVisibility(View.GONE);
            fastForwardButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackAction("NEXT");
                    if (player != null) {
                        player.skipToNext();
                    }
                }
            });
            setButtonEnabled(fastForwardButton, (actions & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0);

            rewindIcon.setImageResource(R.drawable.audio_previous_icon);
            rewindSecs.setVisibility(View.GONE);
            rewindButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackAction("PREVIOUS");
                    if (player != null) {
                        player.skipToPrevious();
                    }
                }
            });
            setButtonEnabled(rewindButton, (actions & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0);
        }
    }


    /**
     * Restores the empty state. Because actions is 0, the seek buttons become disabled next and
     * previous, and play/pause is disabled too. The timer stops, so no stale ticks move the
     * cleared position.
     */
    private void resetPlaybackUi() {
        position = 0;
        duration = 0;
        progressTimer.stop();
        songPoster.setImageResource(R.drawable.music_player_artwork_placeholder);
        songName.setText("--");
        artistName.setText("--");
        updateProgress();

        setButtonEnabled(playPauseButton, false);
        updateSeekButtons(0, 0);
        firstCustomAction.setVisibility(View.GONE);
        secondCustomAction.setVisibility(View.GONE);
    }

    /**
     * Turns played time into a percentage capped at 100: position 30000 and duration 120000 give
     * 25. A duration of -1 shows full progress, and any other case shows none.
     */
    private void updateProgress() {
        if (duration > 0 && position > 0) {
            float progress = Math.min((float) (position * 100) / duration, 100);
            playPauseButton.setProgress(progress);
        } else if (duration == -1) {
            playPauseButton.setProgress(100);
        } else {
            playPauseButton.setProgress(0);
        }
    }

    /**
     * Disabled buttons stay in place but are drawn at 10% alpha.
     */
    private void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1.0f : 0.1f);
    }

    /**
     * Only the switch between the app list and the player animates. App list to player slides up,
     * and player to app list slides down. Other switches are instant. currentView changes only
     * after animateSwap has read the old view's height.
     */
    private void showView(View view) {
        if (currentView == appListLayout && view == playbackLayout) {
            animateSwap(currentView, view, false);
        } else if (currentView == playbackLayout && view == appListLayout) {
            animateSwap(currentView, view, true);
        } else {
            setVisibleView(view);
        }

        currentView = view;
    }

    /**
     * Sends a shown event for the app list, with its icon count, or for the player. It then hides
     * the four stacked layouts and shows only the requested one.
     */
    private void setVisibleView(View view) {
        if (view == appListLayout) {
            RecyclerView.Adapter adapter = appList.getAdapter();
            int itemCount = adapter == null ? 0 : adapter.getItemCount();
            AnalyticsEvent.create("AUDIOKIT_TRAY_PARTNER_SHOWN").addParam("NUMBER_OF_ICONS", itemCount).send();
        } else if (view == playbackLayout) {
            AnalyticsEvent.create("AUDIOKIT_PLAYER_SHOWN").send();
        }

        appListLayout.setVisibility(GONE);
        playbackLayout.setVisibility(GONE);
        connectingLayout.setVisibility(GONE);
        connectionFailedLayout.setVisibility(GONE);
        view.setVisibility(VISIBLE);
        currentView = view;
    }

    /**
     * Both views stay visible during the 400 ms slide. At the end, the outgoing view's offset is
     * reset and setVisibleView hides it, which also sends the shown event for the incoming view.
     */
    private void animateSwap(final View outgoing, final View incoming, boolean reverse) {
        int height = currentView.getHeight();

        incoming.setVisibility(VISIBLE);

        outgoing.setTranslationY(0);
        ViewAnimations.defaultAnimate(outgoing)
            .translationY(reverse ? height : -height)
            .setDuration(400);

        incoming.setTranslationY(reverse ? -height : height);
        ViewAnimations.defaultAnimate(incoming)
            .translationY(0)
            .setDuration(400)
            .setListener(ViewAnimations.runOnEnd(new Runnable() {
                @Override
                public void run() {
                    outgoing.setTranslationY(0);
                    setVisibleView(incoming);
                }
            }));
    }

    /**
     * Opens or closes the playlist layer over the panel, first freezing panelView's width in
     * pixels so it does not reflow during the animation. In portrait, the layer grows from the
     * player's height to the full height at full width. In landscape, the controller is told
     * first, and the start offset is measured after the next layout.
     */
    private void animatePanel(final boolean expand) {
        if (expand) {
            // The layer starts transparent so it does not flash at full opacity before the first
            // frame.
            playlistsLayout.setAlpha(0.0f);
            playlistsLayout.setVisibility(VISIBLE);
        } else {
            // A collapse starts with the panel transparent. animateTranslation fades it back in as
            // progress falls to 0.
            panelView.setAlpha(0.0f);
        }

        panelView.getLayoutParams().width = panelView.getWidth();
        panelView.setLayoutParams(panelView.getLayoutParams());
        final boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            animateTranslation(expand, getWidth(), getWidth(), playbackLayout.getHeight(), getHeight(), 0, 0);
        } else {
            final int[] startLocation = new int[2];
            View openAppImage = playbackLayout.findViewById(R.id.audioPanelOpenAppImage);
            openAppImage.getLocationOnScreen(startLocation);

            if (expand) {
                controller.onAudioPlaylistExpanded();
            } else {
                controller.onAudioPlaylistCollapsed(2, 0L);
            }

            // The controller's change only takes effect in the next layout pass, so the end
            // position is measured there, once, and the listener then removes itself.
            addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    removeOnLayoutChangeListener(this);

                    final int[] endLocation = new int[2];
                    View openAppImage = playlistsLayout.findViewById(R.id.audioPanelOpenAppImage);
                    openAppImage.getLocationOnScreen(endLocation);

                    // The offset runs from where the open-app image sits in the playlist layer
                    // back to where it sat in the player. For example, start x 100 and end x 40
                    // give offsetX 60, which fades to zero as the layer opens.
                    int offsetX = startLocation[0] - endLocation[0];
                    int offsetY = startLocation[1] - endLocation[1];
                    panelView.setTranslationX(offsetX);
                    panelView.setTranslationY(offsetY);

                    animateTranslation(expand, playbackLayout.getWidth(), getWidth(), playbackLayout.getHeight(), getHeight(), offsetX, offsetY);
                }
            });
        }
    }

    /**
     * Moves progress from 0 to 1 on expand, or from 1 to 0 on collapse, over 400 ms. Each frame
     * interpolates the layer's size: startHeight 300, endHeight 900 and progress 0.5 give 600. The
     * offset is scaled by 1 - progress, and the layer and panel cross-fade.
     */
    private void animateTranslation(final boolean expand, final int startWidth, final int endWidth,
                                    final int startHeight, final int endHeight, final int offsetX, final int offsetY) {
        ValueAnimator animation = null;
        if (expand) {
            animation = ValueAnimator.ofFloat(0.0f, 1.0f);
        } else {
            animation = ValueAnimator.ofFloat(1.0f, 0.0f);
        }
        animation.setInterpolator(ViewAnimations.interpolator);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                playlistsLayout.getLayoutParams().width = (int) (startWidth + (endWidth - startWidth) * progress);
                playlistsLayout.getLayoutParams().height = (int) (startHeight + (endHeight - startHeight) * progress);
                playlistsLayout.setLayoutParams(playlistsLayout.getLayoutParams());
                playlistsLayout.setTranslationX(offsetX * (1.0f - progress));
                playlistsLayout.setTranslationY(offsetY * (1.0f - progress));
                playlistsLayout.setAlpha(progress);
                panelView.setAlpha(1.0f - progress);
            }
        });
        animation.setDuration(400);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Hides the layer after a collapse and restores match-parent sizes and zero offsets on
            // both views. It then reruns updateLayout, since the playlist visibility may have
            // changed.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expand) {
                    playlistsLayout.setVisibility(GONE);
                }
                playlistsLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                playlistsLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                playlistsLayout.setLayoutParams(playlistsLayout.getLayoutParams());
                playlistsLayout.setTranslationX(0);
                playlistsLayout.setTranslationY(0);

                panelView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                panelView.setLayoutParams(panelView.getLayoutParams());
                panelView.setTranslationX(0);
                panelView.setTranslationY(0);

                updateLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animation.start();
    }

    /**
     * Reports the on-screen bottom edge of the visible layout, or of the playlist layer when it is
     * open. A top of 200 and a height of 500 give 700.
     */
    @Override
    public int GetHeight() {
        View currentView = playlistsLayout.getVisibility() == VISIBLE ? playlistsLayout : this.currentView;
        int location[] = new int[2];
        currentView.getLocationOnScreen(location);
        return currentView.getHeight() + location[1];
    }

    @Override
    public void hide() {
        closePanel(false);
    }

    /**
     * Returns early if the panel is already closed or there is no app service or controller. The
     * removal is posted to run later, while onAudioPanelClosed is called at once. The dark view is
     * left on when forClosingNative is true.
     */
    public void closePanel(final boolean forClosingNative) {
        if (!panelShown || AppService.getActiveInstance() == null || controller == null) {
            return;
        }

        panelShown = false;
        AppService.post(new Runnable() {
            @Override
            public void run() {
                controller.removeAudioPanel();
            }
        });
        controller.onAudioPanelClosed();

        if (!forClosingNative) {
            NativeManager nManager = NativeManager.getInstance();
            if (nManager != null) {
                nManager.showDarkView(false);
            }
        }
    }

    /**
     * Back is always consumed. In order, it collapses an open playlist, stays on the connecting
     * view, leaves the failure view for the app list, and returns to the player if the app list
     * was opened from it. Otherwise it closes the panel.
     */
    @Override
    public boolean onBackPressed() {
        if (playlistsLayout.getVisibility() == VISIBLE) {
            animatePanel(false);
        } else {
            if (currentView == connectingLayout) {
                //do nothing;
            } else if (currentView == connectionFailedLayout) {
                showView(appListLayout);
            } else if (currentView == appListLayout && showAppListOnBack) {
                showView(playbackLayout);
                showAppListOnBack = false;
            } else {
                hide();
            }
        }

        return true;
    }

    /**
     * Swaps in the grid manager for the new orientation, keeps the adapter, and refreshes the
     * layout. With an agreed session, the playlist is rebound after its next layout so its rows
     * are bound again in the new grid.
     */
    @Override
    public void onOrientationChanged() {
        super.onOrientationChanged();
        initPlaylist(false);
        updateLayout();
        if (session != null && session.isAgreed()) {
            playlistsLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    playlistsLayout.removeOnLayoutChangeListener(this);
                    playlistAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public boolean isShown() {
        return panelShown;
    }

    /**
     * Picks the grid for the current orientation. With force, a new empty adapter with stable ids
     * replaces the old one, and getItemId supplies those ids.
     */
    private void initPlaylist(boolean force) {
        int orientation = getContext().getResources().getConfiguration().orientation;
        playlistGroups.setLayoutManager(orientation == Configuration.ORIENTATION_PORTRAIT ? portraitLayoutManager : landscapeLayoutManager);
        if (force) {
            playlistAdapter = new PlaylistAdapter();
            playlistAdapter.setHasStableIds(true);
            playlistGroups.setAdapter(playlistAdapter);
        }
    }

    /**
     * Rebuilds the background, margins and close button placement only when orientation,
     * navigation state or playlist visibility differ from the last rebuild.
     */
    private void updateLayout() {
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        boolean navigatingNTV = NativeManager.getInstance().isNavigatingNTV();
        boolean playlistVisible = playlistsLayout.getVisibility() == VISIBLE;

        if (lastPortrait == null || portrait != lastPortrait || navigatingNTV != lastNavigating || playlistVisible != lastPlaylistVisible) {
            // Only portrait gets a shadow. The panel's side margins are set to minus its size and
            // its padding to plus it, so the shadow draws outside the content: with a 12 px
            // shadow, the margins are -12 and the padding is 12.
            int shadowSize = portrait ? getResources().getDimensionPixelSize(R.dimen.audio_panel_shadow_size) : 0;
            panelView.setBackground(new RoundedShadowDrawable(panelView,
                getResources().getColor(R.color.panel_gray),
                getResources().getDimensionPixelSize(R.dimen.audio_panel_corner_size),
                getResources().getColor(R.color.black_40pc),
                shadowSize,
                portrait || navigatingNTV));
            ((MarginLayoutParams) panelView.getLayoutParams()).setMargins(-shadowSize, 0, -shadowSize, 0);
            panelView.setPadding(shadowSize, 0, shadowSize, shadowSize);

            int margin = getResources().getDimensionPixelOffset(R.dimen.audio_panel_close_button_right_margin);
            ((MarginLayoutParams) closeButton.getLayoutParams()).setMargins(0,
                getResources().getDimensionPixelOffset(R.dimen.audio_panel_close_button_top_margin) - shadowSize,
                margin + shadowSize,
                0);

            // In landscape, the controller hears of an expanded playlist when the playlist has
            // just become visible, or when the previous state was portrait or unknown. It is not
            // told again when only the navigation state changed.
            if (!portrait && playlistVisible && (!lastPlaylistVisible || lastPortrait == null || lastPortrait)) {
                controller.onAudioPlaylistExpanded();
            }
            invalidate();

            lastPortrait = portrait;
            lastNavigating = navigatingNTV;
            lastPlaylistVisible = playlistVisible;
        }
    }

    /**
     * Records the package being connected, shows its name and icon, and starts an 8 second timeout
     * that drops the error receiver and shows the failure view. onAppConnected, onAppDisconnected
     * and the error receiver cancel the timeout through uiHandler.
     */
    private void showConnecting(final String packageName, final String appName, Drawable icon) {
        connectingPackage = packageName;
        showView(connectingLayout);
        ((TextView) findViewById(R.id.audioPanelConnectingToText)).setText(NativeManager.getInstance().getLanguageString(4127));
        ((TextView) findViewById(R.id.audioPanelConnectingAppName)).setText(appName);
        ((ImageView) findViewById(R.id.audioPanelConnectingAppIcon)).setImageDrawable(icon);
        ((ProgressBar) findViewById(R.id.audioPanelConnectingProgress)).getIndeterminateDrawable()
            .setColorFilter(getResources().getColor(R.color.ProgressBlue),
                android.graphics.PorterDuff.Mode.MULTIPLY);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                offlineReceiver.unregister(getContext());
                showConnectionFailed(packageName, appName);
            }
        }, 8000);
    }

    /**
     * Clears connectingPackage and shows the failure text. It offers to open the app only if the
     * package manager returns a launch intent for it. The other button returns to the app list.
     */
    private void showConnectionFailed(final String packageName, final String appName) {
        connectingPackage = null;
        showView(connectionFailedLayout);
        ((TextView) findViewById(R.id.audioPanelConnectionFailedText))
            .setText(String.format(NativeManager.getInstance().getLanguageString(4128), appName));

        TextView openButton = (TextView) findViewById(R.id.audioPanelConnectionFailedButton);
        openButton.setText(String.format(NativeManager.getInstance().getLanguageString(4120), appName));
        final Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            openButton.setVisibility(VISIBLE);
            openButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(launchIntent);
                }
            });
        } else {
            openButton.setVisibility(GONE);
        }

        TextView selectAnotherButton = (TextView) findViewById(R.id.audioPanelSelectAnotherAppButton);
        selectAnotherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(appListLayout);
            }
        });
        selectAnotherButton.setText(NativeManager.getInstance().getLanguageString(4129));
    }

    /**
     * Wires the open-app button, label and app-list button in each given layout, since the layouts
     * share view ids. A generic icon shows until the partner icon loads. The callback applies the
     * icon only if the session still belongs to the same package.
     */
    private void setupOpenAppViews(final View... parentViews) {
        OnClickListener openAppClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("SWITCH_TO_PARTNER");
                session.openPartnerApp(getContext());
            }
        };

        String openAppLabel = String.format(NativeManager.getInstance().getLanguageString(4120), session.getAppName());
        for (View parent : parentViews) {
            parent.findViewById(R.id.audioPanelOpenAppButton).setOnClickListener(openAppClickListener);
            ((ImageView) parent.findViewById(R.id.audioPanelOpenAppImage)).setImageResource(R.drawable.audio_generic_music_icon);
            TextView label = (TextView) parent.findViewById(R.id.audioPanelOpenAppLabel);
            label.setText(openAppLabel);
            label.setTextColor(session.getThemeColor());

            TextView showAppListButton = (TextView) parent.findViewById(R.id.audioPanelShowAppListButton);
            showAppListButton.setText(NativeManager.getInstance().getLanguageString(4123));
            showAppListButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick("CHANGE_APP");
                    // Lets Back return to the player, and collapses the playlist layer if it was
                    // open.
                    showAppListOnBack = true;
                    showView(appListLayout);
                    if (AudioControlPanel.this.playlistsLayout.getVisibility() == View.VISIBLE) {
                        animatePanel(false);
                    }
                }
            });
        }

        final PartnerSession partner = session;
        session.requestIcon(getContext(), new SdkConfiguration.IconLoadCallback() {
            @Override
            public void onIconLoaded(Drawable icon) {
                if (session != null && partner.getPackageName().equals(session.getPackageName())) {
                    for (View parent : parentViews) {
                        ((ImageView) parent.findViewById(R.id.audioPanelOpenAppImage)).setImageDrawable(icon);
                    }
                }
            }
        });
    }

    /**
     * Wires the settings button and sets its label inside each given layout.
     */
    private void setupSettingsButtons(View... parentViews) {
        OnClickListener settingsClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("SETTINGS");
                SdkConfiguration.openAudioSdkSettingsScreen();
            }
        };

        for (View parent : parentViews) {
            View settings = parent.findViewById(R.id.audioPanelSettingsButton);
            settings.setOnClickListener(settingsClickListener);
            TextView label = (TextView) settings.findViewById(R.id.audioPanelSettingsButtonText);
            label.setText(NativeManager.getInstance().getLanguageString(4125));
        }
    }

    /**
     * Tints with the session's theme color when needsTint is true and a session exists. Otherwise
     * it clears any color filter on the drawable.
     */
    private Drawable getTintedIcon(int id, boolean needsTint) {
        Drawable drawable = getResources().getDrawable(id);
        if (!needsTint || session == null) {
            drawable.setColorFilter(null);
        } else {
            drawable.setColorFilter(session.getThemeColor(), PorterDuff.Mode.MULTIPLY);
        }
        return drawable;
    }

    private void setHighlightEffect(View v) {
        v.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
                            alpha.setDuration(100);
                            alpha.setFillAfter(true);
                            v.startAnimation(alpha);
                        } else {
                            v.animate().setDuration(100).alpha(0.5F);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            AlphaAnimation alpha = new AlphaAnimation(0.5F, 1F);
                            alpha.setDuration(100);
                            alpha.setFillAfter(true);
                            v.startAnimation(alpha);
                        } else {
                            v.animate().setDuration(100).alpha(255F);
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends a click event named for the current view, either the app list or the player. Clicks on
     * other views are not recorded.
     */
    private void trackClick(String action) {
        AnalyticsEvent event = null;
        if (currentView == appListLayout) {
            event = AnalyticsEvent.create("AUDIOKIT_FIRST_TRAY_PARTNER_CLICKED");
        } else if (currentView == playbackLayout) {
            event = AnalyticsEvent.create("AUDIOKIT_PLAYER_CLICKED");
        } else {
            return;
        }
        event.addParam("ACTION", action).send();
    }

    /**
     * Always records a player click with the partner package, so a session must be set when it
     * runs.
     */
    private void trackAction(String action) {
        AnalyticsEvent.create("AUDIOKIT_PLAYER_CLICKED")
            .addParam("PARTNER_NAME", session.getPackageName())
            .addParam("ACTION", action)
            .send();
    }

    /**
     * Shows the partner apps in the order of the list it is given, one row per app.
     */
    private class AppListAdapter extends RecyclerView.Adapter {
        List<SdkConfiguration.AppConfig> apps;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((AppViewHolder) viewHolder, i);
        }

        AppListAdapter(List<SdkConfiguration.AppConfig> apps) {
            this.apps = apps;
        }

        /**
         * Inflates without a parent, so the row keeps the sizes from its own layout rather than
         * the list's layout params.
         */
        public AppViewHolder createHolder(ViewGroup parent, int viewType) {
            View item = View.inflate(getContext(), R.layout.audio_panel_app_list_item, null);
            return new AppViewHolder(item);
        }

        public void bindHolder(AppViewHolder holder, int position) {
            holder.bind(apps.get(position));
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        /**
         * Holds one app's row. bind fills it, and a click either returns to the player for the
         * connected app or starts connecting to another app.
         */
        class AppViewHolder extends RecyclerView.ViewHolder implements OnClickListener, View.OnTouchListener {
            String packageName;
            String appName;
            Drawable appIcon;
            ImageView iconView;
            TextView nameView;
            OvalButton indicator;
            ImageView indicatorImage;
            boolean isSelected;

            AppViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.audioPanelAppIcon);
                nameView = (TextView) itemView.findViewById(R.id.audioPanelAppName);
                indicator = (OvalButton) itemView.findViewById(R.id.audioPanelAppIndicator);
                indicatorImage = (ImageView) itemView.findViewById(R.id.audioPanelAppIndicatorImage);
                itemView.setOnTouchListener(this);
                itemView.setOnClickListener(this);
            }

            /**
             * Shrinks the item on press and restores it on release or cancel. The click fires when
             * the release animation ends, and the flag stops a second call. Returning true
             * consumes the touch, so the click happens only this way.
             */
            @Override
            public boolean onTouch(final View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ViewAnimations.defaultAnimate(view)
                            .scaleX(0.85f)
                            .scaleY(0.85f)
                            .start();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        ViewAnimations.defaultAnimate(view)
                            .scaleX(1f)
                            .scaleY(1f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewAnimations.defaultAnimate(view)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setListener(ViewAnimations.runOnEnd(new Runnable() {
                                private boolean clicked;

                                @Override
                                public void run() {
                                    if (!clicked) {
                                        clicked = true;
                                        view.performClick();
                                    }
                                }
                            }));
                        break;
                }

                return true;
            }

            @Override
            public void onClick(View v) {
                AnalyticsEvent.create("AUDIOKIT_FIRST_TRAY_PARTNER_CLICKED")
                    .addParam("PARTNER_NAME", packageName)
                    .addParam("ACTION", "CHOOSE_ICON")
                    .send();
                // Tapping the app that is already connected just shows the player.
                if (isSelected) {
                    showView(playbackLayout);
                    showAppListOnBack = false;
                } else {
                    // A new token ties any error broadcast to this launch, and the receiver is
                    // registered before launching so an early broadcast is not missed. If the app
                    // cannot be launched, the receiver is dropped and a dialog offers the app's
                    // install page.
                    String token = TokenGenerator.generate();
                    offlineReceiver.register(getContext(), appName, packageName, token);
                    if (PartnerSession.launchPartnerApp(getContext(), packageName, token)) {
                        showConnecting(packageName, appName, appIcon);
                    } else {
                        offlineReceiver.unregister(getContext());
                        new ConfirmDialog(getContext(),
                            String.format(DisplayStrings.displayString(4116), appName),
                            String.format(
                                DisplayStrings.displayString(4117),
                                appName),
                            DisplayStrings.displayString(4118),
                            new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SdkConfiguration.openAppInstallPage(getContext(), packageName);
                                }
                            },
                            getContext().getResources().getColor(R.color.BlueSky),
                            DisplayStrings.displayString(4119),
                            null,
                            null,
                            0,
                            true,
                            null).show();
                    }
                }
            }

            /**
             * Shows the system icon at once, then swaps in the configured icon if the holder still
             * shows the same package when the icon loads. Recycled holders may have been rebound
             * by then. The selected indicator shows only for the current session's app.
             */
            private void bind(final SdkConfiguration.AppConfig appConfig) {
                packageName = appConfig.packageName;
                appName = appConfig.appName;
                appIcon = SdkConfiguration.getSystemAppIcon(getContext(), packageName);
                iconView.setImageDrawable(appIcon);
                appConfig.requestIcon(getContext(), new SdkConfiguration.IconLoadCallback() {
                    @Override
                    public void onIconLoaded(Drawable icon) {
                        if (packageName.equals(appConfig.packageName)) {
                            appIcon = icon;
                            iconView.setImageDrawable(appIcon);
                        }
                    }
                });

                isSelected = session != null && packageName.equals(session.getPackageName());
                nameView.setText(appName);
                indicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                indicatorImage.setImageDrawable(getTintedIcon(R.drawable.audio_selected_icon, true));
            }
        }
    }

    /**
     * Catches error broadcasts from a partner app being launched. A broadcast counts only if it
     * carries the current token and a non-empty error message. It then unregisters itself, shows a
     * popup titled with the app name and package, cancels the timeout and returns to the app list.
     */
    private class OfflineMessageReceiver extends BroadcastReceiver {
        private final IntentFilter filter = new IntentFilter();
        private String token;
        private String title;
        private String subtitle;

        OfflineMessageReceiver() {
            // Matches only the offline-message action in the default category.
            filter.addAction("com.jallador.sdk.audio.ACTION_OFFLINE_MESSAGE");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(token, intent.getStringExtra("token"))
                && !TextUtils.isEmpty(intent.getStringExtra("errorMessage"))) {
                getContext().unregisterReceiver(this);
                NativeManager.getInstance().showSdkErrorMessagePopup(title,
                    intent.getStringExtra("errorMessage"),
                    subtitle);
                uiHandler.removeCallbacksAndMessages(null);
                showView(appListLayout);
            }
        }

        /**
         * Stores the token and popup texts, then registers for the offline action.
         */
        void register(Context context, String title, String subtitle, String token) {
            this.token = token;
            this.title = title;
            this.subtitle = subtitle;
            context.registerReceiver(this, filter);
        }

        /**
         * Can be called whether or not the receiver is registered. The exception raised in the
         * unregistered case is ignored.
         */
        void unregister(Context context) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // the receiver was not registered
            }
        }
    }

    /**
     * Flattens the playlist into rows. Browsable items become full-width headers with view type 1,
     * and other items become grid cells with view type 2.
     */
    private class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Vertical padding above and below each group title.
         */
        private final int padding = getResources().getDimensionPixelOffset(R.dimen.audio_panel_playlist_group_title_margin);
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                WazeTextView groupTitle = new WazeTextView(getContext(), null);
                groupTitle.setPadding(0, padding, 0, padding);
                groupTitle.setTextAppearance(getContext(), R.style.AudioPanelListGroupTitle);
                holder = new GroupTitleHolder(groupTitle);
            } else {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_panel_playlist_item, parent, false);
                holder = new PlaylistItemHolder(item);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches by holder class, which follows the view type chosen by isHeader.
            if (holder instanceof GroupTitleHolder) {
                ((GroupTitleHolder) holder).bind(items.get(position));
            } else {
                ((PlaylistItemHolder) holder).bind(items.get(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return isHeader(position) ? 1 : 2;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The media id's hash is the stable id, negated for the playing item: a hash of 42 becomes
         * -42 while that item plays. A row's id therefore changes as it starts or stops playing.
         * Items without an id get 0.
         */
        @Override
        public long getItemId(int i) {
            MediaBrowserCompat.MediaItem item = items.get(i);
            if (item != null && item.getMediaId() != null) {
                return TextUtils.equals(item.getMediaId(), currentMediaId) ? -item.getMediaId().hashCode() : item.getMediaId().hashCode();
            } else {
                return 0;
            }
        }

        /**
         * A row is a header when its item is browsable. Null rows are plain cells.
         */
        boolean isHeader(int position) {
            MediaBrowserCompat.MediaItem item = items.get(position);
            return item != null && item.isBrowsable();
        }

        /**
         * Null shows the spinner and an empty list shows the no-result text. Otherwise each entry
         * adds its own item followed by its children: entries with 3 and 2 children give 7 rows,
         * with the entries' own items at 0 and 4.
         */
        void setPlaylistItems(List<AudioSdkManager.MediaEntry> playlist) {
            items.clear();
            if (playlist == null) {
                playlistSpinner.setVisibility(VISIBLE);
                playlistNoResult.setVisibility(GONE);
                playlistGroups.setVisibility(GONE);
            } else if (playlist.isEmpty()) {
                playlistSpinner.setVisibility(GONE);
                playlistNoResult.setVisibility(VISIBLE);
                playlistGroups.setVisibility(GONE);
            } else {
                playlistSpinner.setVisibility(GONE);
                playlistNoResult.setVisibility(GONE);
                playlistGroups.setVisibility(VISIBLE);

                for (AudioSdkManager.MediaEntry entry : playlist) {
                    items.add(entry.mediaItem);
                    items.addAll(entry.mediaItems);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Remembers the bound item and the last loaded bitmap or URL, so rebinding the same
         * artwork does not reload it.
         */
        class PlaylistItemHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private WazeTextView labelView;
            private ImageView posterView;
            private MediaBrowserCompat.MediaItem currentItem;
            private String loadedUrl;
            private Bitmap loadedBitmap;

            PlaylistItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                labelView = (WazeTextView) itemView.findViewById(R.id.playlist_label);
                posterView = (ImageView) itemView.findViewById(R.id.playlist_poster);
            }

            private void bind(final MediaBrowserCompat.MediaItem item) {
                // A null item keeps the cell's space but hides its poster and label.
                if (item == null) {
                    posterView.setVisibility(View.INVISIBLE);
                    labelView.setVisibility(View.INVISIBLE);
                } else {
                    currentItem = item;
                    posterView.setVisibility(View.VISIBLE);
                    labelView.setVisibility(View.VISIBLE);
                    labelView.setText(item.getDescription().getTitle());
                    // An embedded icon bitmap is used first, and is reloaded through Glide only if
                    // it differs from the last one shown. Otherwise the icon URI is loaded, unless
                    // it is the URL already shown.
                    if (item.getDescription().getIconBitmap() != null && !item.getDescription().getIconBitmap().sameAs(loadedBitmap)) {
                        posterView.setImageResource(R.drawable.music_player_artwork_placeholder);
                        Glide.with(posterView.getContext()).load(ImageLoader.encodeBitmap(item.getDescription().getIconBitmap())).into(posterView);
                        loadedBitmap = item.getDescription().getIconBitmap();
                        loadedUrl = null;
                    } else if (item.getDescription().getIconUri() != null && !item.getDescription().getIconUri().toString().equals(loadedUrl)) {
                        posterView.setImageResource(R.drawable.music_player_artwork_placeholder);
                        loadedBitmap = null;
                        loadedUrl = null;
                        final String itemMediaId = item.getMediaId();
                        ImageLoader.getInstance().loadImage(item.getDescription().getIconUri().toString(), new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onImageLoaded(Bitmap image, Object tag, long length) {
                                // Applies the image only if the holder still shows the item that
                                // requested it, since the holder may have been recycled.
                                if (TextUtils.equals(itemMediaId, currentItem.getMediaId())) {
                                    posterView.setImageDrawable(new BitmapDrawable(getResources(), image));
                                    loadedBitmap = image;
                                    loadedUrl = item.getDescription().getIconUri().toString();
                                }
                            }

                            @Override
                            public void onImageFailed(Object tag, long length) {
                            }
                        });
                    }
                    // The playing item uses the session's theme color with a different font
                    // argument. Other items are white.
                    if (TextUtils.equals(item.getMediaId(), currentMediaId)) {
                        posterView.setBackgroundColor(session.getThemeColor());
                        labelView.setTextColor(session.getThemeColor());
                        labelView.setFont(3);
                    } else {
                        posterView.setBackgroundColor(getResources().getColor(R.color.transparent));
                        labelView.setTextColor(getResources().getColor(R.color.White));
                        labelView.setFont(1);
                    }

                    this.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playItem(item.getMediaId());
                        }
                    });
                }
            }

            /**
             * Starts the item only if it is not already playing. The layer collapses in both
             * cases.
             */
            private void playItem(String itemId) {
                if (!TextUtils.equals(itemId, currentMediaId)) {
                    if (player != null) {
                        player.playFromMediaId(itemId);
                    }
                }
                animatePanel(false);
            }
        }

        class GroupTitleHolder extends RecyclerView.ViewHolder {
            private final WazeTextView titleView;

            GroupTitleHolder(WazeTextView titleView) {
                super(titleView);
                this.titleView = titleView;
            }

            private void bind(final MediaBrowserCompat.MediaItem item) {
                titleView.setText(item.getDescription().getTitle());
            }
        }
    }

    /**
     * While playing, adds the wall-clock time since the last tick to position every 50 ms, so the
     * progress moves between state updates. A position of 10000 becomes 10050 one tick later.
     * start() resyncs after a new state and ticks only while playing with a positive duration.
     * stop() cancels pending ticks.
     */
    private class ProgressTimer implements Runnable {
        private Handler handler = new Handler();
        private long lastTickTime = -1;

        @Override
        public void run() {
            long now = System.currentTimeMillis();
            position += now - lastTickTime;
            updateProgress();
            lastTickTime = now;
            handler.postDelayed(this, 50);
        }

        void start() {
            updateProgress();

            lastTickTime = System.currentTimeMillis();
            // Removes any tick already queued, so at most one loop runs at a time.
            stop();
            if (isPlaying && duration > 0) {
                handler.postDelayed(this, 50);
            }
        }

        void stop() {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Orders apps by last connection time, newest first, and by lowercase name when the times are
     * equal. Times 200 and 100 put the first app ahead, and equal times put "alpha" before "Beta".
     */
    private final Comparator<SdkConfiguration.AppConfig> recentSortComparator = new Comparator<SdkConfiguration.AppConfig>() {
        @Override
        public int compare(SdkConfiguration.AppConfig lhs, SdkConfiguration.AppConfig rhs) {
            long lSort = SdkConfiguration.getLastSdkConnectionTimestamp(lhs.packageName);
            long rSort = SdkConfiguration.getLastSdkConnectionTimestamp(rhs.packageName);
            if (lSort < rSort) {
                return 1;
            } else if (lSort > rSort) {
                return -1;
            } else {
                return lhs.appName.toLowerCase().compareTo(rhs.appName.toLowerCase());
            }
        }
    };
}
