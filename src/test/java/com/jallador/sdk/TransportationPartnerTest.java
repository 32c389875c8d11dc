/*
 * Drives a partner app's bind through BoundService and then the map activity, and checks what the
 * app stores and what it sends back to the partner. Each test builds a bind intent with extras and
 * passes it through bindAndReturnToTheMap. It then answers the prompts with accept() and reads
 * engine user values, config values, views and the partner's received messages. setUp gives each
 * test a fresh process and a started app.
 */
package com.jallador.sdk;

import static com.jallador.sdk.PartnerBindingTest.accept;
import static com.jallador.sdk.audio.MusicAppTest.installLaunchable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.jallador.BoundService;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.config.ConfigValues;
import com.jallador.engine.NativeEngine;
import com.jallador.sdk.audio.SpotifyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A transportation partner binds the older service; the map takes it in when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class TransportationPartnerTest {
    // The partner's side: what the app sends to its messenger.
    private final PartnerApp partner = new PartnerApp(null, null);

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }

    private MainActivity bindAndReturnToTheMap(Intent bind) {
        // The partner's client is put on the caller's own intent, and the service is bound before
        // the map activity is created.
        Robolectric.buildService(BoundService.class).create().get().onBind(bind.putExtra("client", partner.client));
        // setup() creates, starts and resumes the map; idle then runs whatever those steps posted,
        // before the test reads any state.
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return map;
    }

    @Test
    public void anAgreedPartnerCustomizesTheCarAndHearsTheRoute() {
        MainActivity map = bindAndReturnToTheMap(new Intent().putExtra("packageName", "com.example.ridebuddy")
                .putExtra("carId", "car_red").putExtra("voiceId", "en-US-m").putExtra("vehicleType", "TAXI")
                .putExtra("icon", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // Called twice here. The vehicle-type test below shows that after one call, a second alert
        // dialog is the latest one.
        accept();
        accept();

        // Message 701 carries the isConnected flag. The car, voice and vehicle type from the
        // extras must each land in the engine or the config.
        assertTrue(partner.last(701).getData().getBoolean("isConnected"));
        assertEquals("car_red", NativeEngine.get().getUser("carId"));
        assertEquals("en-US-m", NativeEngine.get().getUser("voiceId"));
        assertEquals("TAXI", ConfigValues.getStringValue(275));
        assertEquals(View.VISIBLE, map.findViewById(R.id.transportationButton).getVisibility());

        // Instruction 4 and a 200 m distance set on the nav bar must reach the partner as messages
        // 702 and 705, once the looper is idle.
        NativeManager.getInstance().getNavBarManager().setInstruction(4);
        NativeManager.getInstance().getNavBarManager().setDistanceToTurn("200", "m", 200);
        TestSupport.idle();
        assertEquals(4, partner.last(702).getData().getInt("instruction"));
        assertEquals(200, partner.last(705).getData().getInt("distanceMeters"));
    }

    @Test
    public void aPartnersVoiceReplacesTheRecordedPromptsInUse() {
        // The recorded prompts are selected before the bind, so the assertions show the partner's
        // voice taking over and that selection being emptied.
        ConfigValues.setStringValue(ConfigValues.CONFIG_VALUE_CUSTOM_PROMPTS_SELECTED_UUID, "Road trip");
        bindAndReturnToTheMap(new Intent().putExtra("packageName", "com.example.ridebuddy").putExtra("voiceId", "en-US-f"));
        accept();
        accept();

        assertEquals("en-US-f", NativeEngine.get().getUser("voiceId"));
        assertEquals("", ConfigValues.getStringValue(ConfigValues.CONFIG_VALUE_CUSTOM_PROMPTS_SELECTED_UUID));
    }

    @Test
    public void aPartnerChangingOnlyTheVehicleTypeIsAskedAboutTheVehicleType() {
        bindAndReturnToTheMap(new Intent().putExtra("packageName", "com.example.ridebuddy").putExtra("vehicleType", "TAXI"));
        accept();

        // The latest alert dialog after one accept must carry format string 2837, filled with the
        // partner's display name.
        String asked = org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString();
        assertEquals(NativeManager.getInstance().getFormattedString(2837, "Ride Buddy"), asked);
    }

    @Test
    public void theMusicAppAsPartnerPlaysAndPausesFromTheAudioPanel() {
        // The music app's package must be launchable before the bind; here one accept is enough
        // for the connected message.
        installLaunchable(RuntimeEnvironment.getApplication(), "com.spotify.music");
        MainActivity map = bindAndReturnToTheMap(new Intent().putExtra("packageName", "com.spotify.music"));
        accept();
        assertTrue(partner.last(701).getData().getBoolean("isConnected"));

        map.getPopupHost().showAudioControls();
        TestSupport.idle();
        AudioControlPanel panel = AudioControlPanel.getInstance();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.audioPanelPlaybackLayout).getVisibility());
        assertEquals("Open Road", ((TextView) panel.findViewById(R.id.audioPanelSongName)).getText().toString());

        // The player starts paused, as MusicAppTest also checks after connect. So the first click
        // plays and the second pauses again, and each click is followed by idle before the state
        // is read.
        View playPause = panel.findViewById(R.id.audioPlayPauseButton);
        playPause.performClick();
        TestSupport.idle();
        assertFalse(SpotifyManager.getInstance().getPlayerState().isPaused);
        playPause.performClick();
        TestSupport.idle();
        assertTrue(SpotifyManager.getInstance().getPlayerState().isPaused);
    }
}
