package com.spotify.app.remote.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.spotify.a.a.a.a.g;
import com.spotify.a.a.a.b_2;
import com.spotify.protocol.a.c;
import com.spotify.protocol.types.PlayerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static void installLaunchable(Context context, String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void packageFinderPrefersTheFirstInstalledBuild() {
        SpotifyPackageFinder finder = new SpotifyPackageFinder();
        assertNull(finder.findSpotifyPackage(context));
        installLaunchable(context, "com.spotify.music");
        installLaunchable(context, "com.spotify.music.canary");
        assertEquals("com.spotify.music.canary", finder.findSpotifyPackage(context));
    }

    @Test
    public void guardedCallsFailOnceTheConnectionDrops() {
        installLaunchable(context, "com.spotify.music");
        i connector = new ConnectorFactory().connect(context, new b_2("jallador"), "com.spotify.music");
        GuardedConnector guarded = new GuardedConnector(connector);
        guarded.addCheck(new ConnectionCheck(connector));
        PlayerApi player = new PlayerApi(guarded);
        final PlayerState[] seen = new PlayerState[1];
        player.e().a(new c.a_2<PlayerState>() {
            @Override
            public void a(PlayerState state) {
                seen[0] = state;
            }
        });
        player.a();
        assertFalse(seen[0].isPaused);

        guarded.b();
        final Throwable[] error = new Throwable[1];
        player.b().a(new com.spotify.protocol.a.g() {
            @Override
            public void a(Throwable e) {
                error[0] = e;
            }
        });
        assertTrue(error[0] instanceof g);
        assertFalse(seen[0].isPaused);
    }
}
