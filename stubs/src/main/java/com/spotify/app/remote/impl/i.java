// Stand-in for the music app remote's connector and for the music app behind it (another
// program; neither is served by any registry). It connects when the given package is installed
// (has a launch intent). The music app's side keeps its state across connections, as its own
// process would: a short track list, the current track, paused or playing, the position, the
// saved library. Calls are answered by action name from that state; play, pause and skip change
// it, and every change is pushed to the player-state subscriptions.
package com.spotify.app.remote.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import com.spotify.a.a.a.b_2;
import com.spotify.a.a.a.a.g;
import com.spotify.protocol.a.c;
import com.spotify.protocol.a.k;
import com.spotify.protocol.a.p;
import com.spotify.protocol.a.q;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.Identifier;
import com.spotify.protocol.types.Image;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.LibraryState;
import com.spotify.protocol.types.PlaybackSpeed;
import com.spotify.protocol.types.PlayerContext;
import com.spotify.protocol.types.PlayerState;
import com.spotify.protocol.types.UserStatus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class i extends com.spotify.a.a.a.i implements k {
    /** The music app's play queue: uri, name, artist, length in ms. */
    private static final String[][] TRACKS = {
            {"spotify:track:1", "Open Road", "The Commuters", "200000"},
            {"spotify:track:2", "Night Lights", "Low Beams", "180000"},
            {"spotify:track:3", "Exit Ahead", "Lane Change", "240000"},
    };
    private static final int[] COVER_COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    private static int track;
    private static boolean playing;
    private static long position;
    private static long playingSince;
    private static final Set<String> saved = new HashSet<>();

    private final List<q<PlayerState>> stateSubscriptions = new ArrayList<>();
    private final AndroidLogger logger = new AndroidLogger();
    private boolean connected;

    static i a(Context context, b_2 params, String packageName) {
        i connector = new i();
        connector.connected = packageName != null
                && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        if (!connector.connected) {
            connector.logger.a("Could not connect to %s", packageName);
        }
        return connector;
    }

    @Override
    public boolean e() {
        return connected;
    }

    @Override
    public void b() {
        connected = false;
        stateSubscriptions.clear();
    }

    @Override
    public <T> c<T> a(String action, Class<T> type) {
        return a(action, null, type);
    }

    @Override
    public <T> c<T> a(String action, Object data, Class<T> type) {
        c<T> result = new c<>(com.spotify.protocol.types.b_2.a_2.a);
        if (!connected) {
            result.b(new g());
            return result;
        }
        Object answer = new Empty();
        boolean stateChanged = true;
        switch (action) {
            case "com.spotify.set_playback_speed":
                setPaused(((PlaybackSpeed) data).playbackSpeed == 0);
                break;
            case "com.spotify.skip_next":
                skipTo(track + 1);
                break;
            case "com.spotify.skip_previous":
                skipTo(track - 1);
                break;
            case "com.spotify.set_saved":
                LibraryState state = (LibraryState) data;
                if (state.isAdded) {
                    saved.add(state.uri);
                } else {
                    saved.remove(state.uri);
                }
                stateChanged = false;
                break;
            case "com.spotify.get_saved":
                String uri = ((Identifier) data).id;
                // canAdd is always true here, whereas the music app reports whether the item can
                // be saved to the library.
                answer = new LibraryState(uri, saved.contains(uri), true);
                stateChanged = false;
                break;
            case "com.spotify.get_image":
                answer = cover(((Identifier) data).id);
                stateChanged = false;
                if (answer == null) {
                    result.b(new IllegalArgumentException("No image " + ((Identifier) data).id));
                    return result;
                }
                break;
            default:
                logger.a("Unknown action %s", action);
                result.b(new UnsupportedOperationException(action));
                return result;
        }
        result.a(p.a(type.cast(answer)));
        if (stateChanged) {
            for (q<PlayerState> subscription : new ArrayList<>(stateSubscriptions)) {
                subscription.a(p.a(playerState()));
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> q<T> b(String action, Class<T> type) {
        q<T> subscription = new q<>(com.spotify.protocol.types.b_2.a_2.a, this);
        if (!connected) {
            subscription.b(new g());
        } else if ("com.spotify.player_state".equals(action)) {
            stateSubscriptions.add((q<PlayerState>) subscription);
            subscription.a(p.a(type.cast(playerState())));
        } else if ("com.spotify.current_context".equals(action)) {
            // The context is always the same fixed playlist, while the music app reports the
            // playlist or album it is actually playing from.
            subscription.a(p.a(type.cast(new PlayerContext("spotify:playlist:drive", "Drive"))));
        } else if ("com.spotify.status".equals(action)) {
            // Login status is always reported as logged in here, whereas the music app reports
            // whether its user is actually logged in.
            subscription.a(p.a(type.cast(new UserStatus(true))));
        } else {
            subscription.b(new UnsupportedOperationException(action));
        }
        return subscription;
    }

    private static long currentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - playingSince : position;
    }

    private static void setPaused(boolean pause) {
        if (pause == playing) {
            position = currentPosition();
            playingSince = SystemClock.uptimeMillis();
            playing = !pause;
        }
    }

    private static void skipTo(int index) {
        track = (index + TRACKS.length) % TRACKS.length;
        position = 0;
        playingSince = SystemClock.uptimeMillis();
    }

    private static PlayerState playerState() {
        String[] t = TRACKS[track];
        return new PlayerState(t[0], t[1], t[2], new ImageUri("spotify:image:" + track),
                Long.parseLong(t[3]), !playing, currentPosition());
    }

    /** Each track's cover is a small square in its own colour, PNG encoded. */
    private static Image cover(String uri) {
        int index = uri.startsWith("spotify:image:") ? Integer.parseInt(uri.substring(14)) : -1;
        if (index < 0 || index >= TRACKS.length) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COVER_COLORS[index]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new Image(out.toByteArray());
    }
}
