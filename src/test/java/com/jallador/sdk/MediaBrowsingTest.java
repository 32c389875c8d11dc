/*
 * Checks that once the podcasts partner is bound, the app browses that partner's media service and
 * shows what it plays. A nested MediaBrowserServiceCompat publishes a session token and answers
 * with a fixed two-level tree. The test registers that service in the package manager, points
 * bindService at its binder, connects and accepts consent, and opens the audio panel. It then
 * checks how the queue is grouped, and pushes metadata through the controller's shadow to see the
 * song name on the panel.
 */
package com.jallador.sdk;

import static com.jallador.sdk.PartnerBindingTest.PODCASTS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A partner's media browser: its groups and tracks, and what plays shown on the panel. */
@RunWith(RobolectricTestRunner.class)
public class MediaBrowsingTest {

    /** The partner app's media browser service, another program's part. */
    public static class PartnerMediaService extends MediaBrowserServiceCompat {
        /**
         * Created and made active in onCreate; its token is what browser clients receive.
         */
        static MediaSessionCompat session;

        @Override
        public void onCreate() {
            super.onCreate();
            session = new MediaSessionCompat(this, "partner");
            session.setActive(true);
            // Browser connections complete only once a session token is set, so the token is set
            // during onCreate.
            setSessionToken(session.getSessionToken());
        }

        @Override
        public BrowserRoot onGetRoot(String client, int uid, Bundle hints) {
            // Every client gets the same root id, "root", with no extras.
            return new BrowserRoot("root", null);
        }

        /**
         * The id doubles as the title; the flags decide whether the item is a group to open or a
         * track to play.
         */
        private static MediaBrowserCompat.MediaItem item(String id, int flags) {
            return new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder()
                    .setMediaId(id).setTitle(id).build(), flags);
        }

        @Override
        public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            // The root returns a browsable "news" and a playable "intro". Any other parent, "more"
            // included, returns ep1, a browsable "more", and ep2.
            if (parentId.equals("root")) {
                items.add(item("news", MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                items.add(item("intro", MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            } else {
                items.add(item("ep1", MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                items.add(item("more", MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                items.add(item("ep2", MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
            // Results are sent straight away, without detaching.
            result.sendResult(items);
        }
    }

    @Test
    public void theBoundPartnersMediaIsBrowsedAndItsTrackShown() throws Exception {
        TestSupport.freshProcess();
        MainActivity map = TestSupport.startApp();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName service = new ComponentName(PODCASTS, PartnerMediaService.class.getName());
        packages.addServiceIfNotPresent(service);
        // The filter lets queries for the browser service interface resolve to the registered
        // component.
        packages.addIntentFilterForService(service, new IntentFilter(MediaBrowserServiceCompat.SERVICE_INTERFACE));
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        // bindService for that component then returns the binder of a service instance that has
        // already been created.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(PartnerMediaService.class).create().get().onBind(bind));

        // Connecting as the partner makes the app bind it; accept then answers the consent dialog.
        new PartnerApp(PODCASTS, "t5").connect(new Bundle());
        TestSupport.idle();
        PartnerBindingTest.accept();
        map.getPopupHost().showAudioControls();
        TestSupport.idle();

        // Worked from the tree: group 0 holds the root's one playable item, intro. Group 1 holds
        // news's playable ep1 and ep2, with the browsable "more" left out, so ep2 is at index 1.
        List<AudioSdkManager.MediaEntry> groups = AudioSdkManager.getInstance().getCurrentSession().getQueue();
        assertEquals(2, groups.size());
        assertEquals(1, groups.get(0).mediaItems.size());
        assertEquals("intro", groups.get(0).mediaItems.get(0).getMediaId());
        assertEquals(2, groups.get(1).mediaItems.size());
        assertEquals("ep2", groups.get(1).mediaItems.get(1).getMediaId());

        // The platform's session service is not in the test host: the partner's new track is
        // handed to the app's controller as that service would.
        MediaControllerCompat controller = ReflectionHelpers.getField(
                AudioSdkManager.getInstance().getCurrentSession(), "controller");
        // The compat controller wraps a platform MediaController, whose shadow lets the test set
        // metadata and fire the change callback.
        ShadowMediaController platform = shadowOf((MediaController) controller.getMediaController());
        MediaMetadataCompat track = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "ep1")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Morning news").build();
        // setMetadata makes later reads return the track, and executeOnMetadataChanged notifies
        // the registered callbacks, so the title arrives whichever way the code reads it.
        platform.setMetadata((MediaMetadata) track.getMediaMetadata());
        platform.executeOnMetadataChanged((MediaMetadata) track.getMediaMetadata());
        // Two seconds of looper time let posted UI updates reach the panel.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView song = AudioControlPanel.getInstance().findViewById(R.id.audioPanelSongName);
        assertEquals("Morning news", song.getText().toString());
    }
}
