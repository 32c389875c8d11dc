/*
 * Checks parts of the Spotify remote client. One test covers which installed package the finder
 * picks. The other works over a connector to that package, checking that saves and removals show
 * in the reported library state and that an image request's failure reaches the error callback.
 */
package com.spotify.app.remote.impl;

import static com.jallador.sdk.audio.MusicAppTest.installLaunchable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jallador.TestSupport;
import com.spotify.a.a.a.b_2;
import com.spotify.protocol.a.c;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.LibraryState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void packageFinderPrefersTheFirstInstalledBuild() {
        SpotifyPackageFinder finder = new SpotifyPackageFinder();
        // With no Spotify package installed, the finder returns null.
        assertNull(finder.findSpotifyPackage(context));
        installLaunchable(context, "com.spotify.music");
        installLaunchable(context, "com.spotify.music.canary");
        // The canary package wins although it was installed after the release one.
        assertEquals("com.spotify.music.canary", finder.findSpotifyPackage(context));
    }

    @Test
    public void librarySavesAndRemovesAndImageErrorsReachTheErrorCallback() {
        installLaunchable(context, "com.spotify.music");
        i connector = new ConnectorFactory().connect(context, new b_2("test"), "com.spotify.music");
        LibraryApi library = new LibraryApi(connector);
        final LibraryState[] saved = new LibraryState[1];
        // A lambda cannot assign a local variable, so it stores each reported state in a
        // one-element array that the assertions read.
        c.a_2<LibraryState> read = state -> saved[0] = state;

        library.a("spotify:track:2");
        library.c("spotify:track:2").a(read);
        assertTrue(saved[0].isAdded);
        library.b("spotify:track:2");
        library.c("spotify:track:2").a(read);
        assertFalse(saved[0].isAdded);

        final Throwable[] error = new Throwable[1];
        // The cast picks the error-callback type for the lambda; the captured failure must be an
        // IllegalArgumentException.
        new ImageApi(connector).a(new ImageUri("spotify:image:99")).a((com.spotify.protocol.a.g) e -> error[0] = e);
        assertTrue(error[0] instanceof IllegalArgumentException);
    }
}
