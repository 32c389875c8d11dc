/*
 * Checks that the music app manager connects only when the app is installed as launchable and has
 * not been aborted. It also checks that play, pause and skip commands show up in the player state
 * it reports. setUp registers a listener that keeps the last reported state and cover in fields,
 * and the tests assert on those fields.
 */
package com.jallador.sdk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.jallador.AppService;
import com.jallador.TestSupport;
import com.spotify.protocol.types.PlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicAppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private PlayerState state;
    private Bitmap cover;

    /** Installs a package that has a launcher activity, as the music app has. */
    public static void installLaunchable(Context context, String pkg) {
        // For "com.spotify.music" this registers the activity "com.spotify.music.Main" and gives
        // it MAIN with the LAUNCHER category, the pair a launcher query matches.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        AppService.initContext(context);
        // Each report overwrites both fields, so the tests see only the latest state and cover.
        SpotifyManager.getInstance().setPlayerListener((newState, newCover) -> {
            state = newState;
            cover = newCover;
        });
    }

    @Test
    public void managerFollowsAndDrivesTheMusicAppPlayer() {
        installLaunchable(context, "com.spotify.music");
        SpotifyManager manager = SpotifyManager.getInstance();
        // setShouldConnect(true) comes before connect(). The assertions straight after connect
        // show the connection and the first state arriving with no looper idle.
        manager.setShouldConnect(true);
        manager.connect();
        assertTrue(manager.isConnected());
        assertTrue(state.isPaused);
        assertNotNull(cover);

        manager.play();
        assertFalse(state.isPaused);
        String first = state.trackName;
        // Skipping forward and then back must return to the first track's name.
        manager.skipToNext();
        assertFalse(first.equals(state.trackName));
        manager.skipToPrevious();
        assertEquals(first, state.trackName);
        manager.pause();
        assertTrue(state.isPaused);
    }

    @Test
    public void noConnectionWithoutTheMusicAppOrAfterAbort() {
        SpotifyManager manager = SpotifyManager.getInstance();
        manager.setShouldConnect(true);
        manager.connect();
        // Without the launchable package, connect leaves the manager both not installed and not
        // connected.
        assertFalse(manager.isInstalled());
        assertFalse(manager.isConnected());

        installLaunchable(context, "com.spotify.music");
        manager.connect();
        // After abort, a later connect must not connect even with the app installed, and play
        // leaves the last reported state paused.
        manager.abort("declined");
        manager.connect();
        assertFalse(manager.isConnected());
        manager.play();
        assertTrue(state.isPaused);
    }
}
