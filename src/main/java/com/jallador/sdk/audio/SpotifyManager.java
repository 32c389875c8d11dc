/*
 * Keeps at most one connection to the music app's remote, built on demand and torn down by release
 * or abort. connect builds a connector, wraps it in a GuardedConnector with a ConnectionCheck, and
 * subscribes a PlayerApi to player state. Each new state is stored, a cover image is fetched when
 * the image URI changes, and the single PlayerListener hears the state together with the cover
 * currently held. The player controls act only while a player exists. connect does nothing until
 * setShouldConnect(true) is called, and abort clears that flag again.
 */
package com.jallador.sdk.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jallador.AppService;
import com.jallador.Logger;
import com.spotify.app.remote.impl.ConnectionCheck;
import com.spotify.app.remote.impl.ConnectorFactory;
import com.spotify.app.remote.impl.GuardedConnector;
import com.spotify.app.remote.impl.ImageApi;
import com.spotify.app.remote.impl.PlayerApi;
import com.spotify.app.remote.impl.SpotifyPackageFinder;
import com.spotify.a.a.a.b_2;
import com.spotify.protocol.a.c;
import com.spotify.protocol.a.g;
import com.spotify.protocol.types.PlayerState;

/**
 * The app's link to the music app: finds its installed build, connects through the music app
 * remote (every call guarded by the connection check), follows its player state and cover art,
 * and drives its player. Connects only while a partner asked for it (setShouldConnect).
 */
public class SpotifyManager {
    public interface PlayerListener {
        void onPlayerChanged(PlayerState state, Bitmap cover);
    }

    private static SpotifyManager instance;

    private final SpotifyPackageFinder packageFinder = new SpotifyPackageFinder();
    /**
     * This is the gate that connect checks; it is set from outside through setShouldConnect and
     * cleared by abort.
     */
    private boolean shouldConnect;
    private com.spotify.app.remote.impl.i connector;
    private GuardedConnector remote;
    private PlayerApi player;
    private PlayerState state;
    private Bitmap cover;
    /**
     * This is the URI of the cover last asked for. It decides whether a new state needs a fetch
     * and whether a returning bitmap is still wanted.
     */
    private String coverUri;
    private PlayerListener listener;

    public static synchronized SpotifyManager getInstance() {
        if (instance == null) {
            instance = new SpotifyManager();
        }
        return instance;
    }

    private Context context() {
        return AppService.getAppContext();
    }

    public boolean isInstalled() {
        return packageFinder.isSpotifyInstalled(context());
    }

    public boolean isConnected() {
        // The result is false before the first connect and after release, because the connector is
        // null then.
        return connector != null && connector.e();
    }

    public void setShouldConnect(boolean shouldConnect) {
        this.shouldConnect = shouldConnect;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void connect() {
        String packageName = packageFinder.findSpotifyPackage(context());
        // connect returns without doing anything when no partner asked for it, when a connection
        // is already up, or when no build of the music app is installed. Calling it twice is
        // therefore harmless.
        if (!shouldConnect || isConnected() || packageName == null) {
            return;
        }
        connector = new ConnectorFactory().connect(context(), new b_2(context().getPackageName()), packageName);
        remote = new GuardedConnector(connector);
        // The ConnectionCheck is added before PlayerApi is built on this remote, so the player's
        // calls go through the guarded connector.
        remote.addCheck(new ConnectionCheck(connector));
        player = new PlayerApi(remote);
        // Every state from the subscription goes to onPlayerState; a subscription failure is only
        // logged.
        player.e().a(new c.a_2<PlayerState>() {
            @Override
            public void a(PlayerState newState) {
                onPlayerState(newState);
            }
        }).a(errorLogger("player state"));
    }

    private void onPlayerState(PlayerState newState) {
        state = newState;
        // A state with no image URI keeps the old cover, and a state with the same URI skips the
        // fetch. For states with URIs A, A, B: A is fetched, the second A reuses it, and B clears
        // the cover and fetches again.
        if (newState.imageUri != null && !newState.imageUri.raw.equals(coverUri)) {
            coverUri = newState.imageUri.raw;
            // The URI is pinned for the callback. If A is requested, then B, and A's bitmap
            // arrives late, the check inside the callback sees A differs from coverUri B and drops
            // it.
            final String requestedUri = coverUri;
            // The cover is cleared so the listener is not handed the previous track's art with the
            // new state.
            cover = null;
            new ImageApi(remote).a(newState.imageUri).a(new c.a_2<Bitmap>() {
                @Override
                public void a(Bitmap bitmap) {
                    if (!requestedUri.equals(coverUri)) {
                        return;
                    }
                    cover = bitmap;
                    notifyListener();
                }
            }).a(errorLogger("cover"));
        }
        // The listener hears the new state at once, with a null cover if a fetch is pending, and
        // hears it again when the bitmap lands.
        notifyListener();
    }

    private void notifyListener() {
        // Nothing is sent before the first state arrives, or after release has cleared the state.
        if (listener != null && state != null) {
            listener.onPlayerChanged(state, cover);
        }
    }

    private g errorLogger(final String what) {
        return new g() {
            @Override
            public void a(Throwable error) {
                Logger.warning("SpotifyManager: " + what + " failed: " + error.getMessage());
            }
        };
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public Bitmap getCover() {
        return cover;
    }

    /**
     * Each control is skipped while no player exists, that is before connect or after release;
     * failures are only logged through errorLogger.
     */
    public void play() {
        if (player != null) {
            player.a().a(errorLogger("play"));
        }
    }

    public void pause() {
        if (player != null) {
            player.b().a(errorLogger("pause"));
        }
    }

    public void skipToNext() {
        if (player != null) {
            player.c().a(errorLogger("next"));
        }
    }

    public void skipToPrevious() {
        if (player != null) {
            player.d().a(errorLogger("previous"));
        }
    }

    /** Brings the music app to the front. */
    public void openApp() {
        String packageName = packageFinder.findSpotifyPackage(context());
        // The intent is null when the music app is not installed or has no launcher entry; in that
        // case nothing opens.
        Intent intent = packageName == null ? null : context().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
        }
    }

    /** Stops connecting for good (until a partner asks again) and drops the connection. */
    public void abort(String reason) {
        Logger.debug("SpotifyManager: aborted: " + reason);
        // Clearing the flag makes later connect calls return early until setShouldConnect(true) is
        // called again.
        shouldConnect = false;
        release();
    }

    /**
     * release leaves shouldConnect and the listener in place, so a later connect can reconnect and
     * the same listener still hears updates. Only abort clears shouldConnect.
     */
    public void release() {
        if (remote != null) {
            remote.b();
        }
        // Nulling these makes isConnected false, stops the player controls, and keeps
        // notifyListener silent until a new state arrives.
        connector = null;
        remote = null;
        player = null;
        state = null;
        cover = null;
        coverUri = null;
    }
}
