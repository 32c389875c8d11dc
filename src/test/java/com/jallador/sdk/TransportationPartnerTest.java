package com.jallador.sdk;

import static com.jallador.sdk.PartnerBindingTest.accept;
import static com.jallador.sdk.audio.MusicAppTest.installLaunchable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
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

import java.util.ArrayList;
import java.util.List;

/** A transportation partner binds the older service; the map takes it in when it comes back. */
@RunWith(RobolectricTestRunner.class)
public class TransportationPartnerTest {
    private final List<Message> heard = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            heard.add(Message.obtain(msg));
        }
    });

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }

    private MainActivity bindAndReturnToTheMap(Intent bind) {
        Robolectric.buildService(BoundService.class).create().get().onBind(bind.putExtra("client", client));
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return map;
    }

    private Message last(int what) {
        for (int i = heard.size() - 1; i >= 0; i--) {
            if (heard.get(i).what == what) {
                return heard.get(i);
            }
        }
        return null;
    }

    @Test
    public void anAgreedPartnerCustomizesTheCarAndHearsTheRoute() {
        MainActivity map = bindAndReturnToTheMap(new Intent().putExtra("packageName", "com.example.ridebuddy")
                .putExtra("carId", "car_red").putExtra("voiceId", "en-US-m").putExtra("vehicleType", "TAXI")
                .putExtra("icon", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        accept();
        accept();

        assertTrue(last(701).getData().getBoolean("isConnected"));
        assertEquals("car_red", NativeEngine.get().getUser("carId"));
        assertEquals("en-US-m", NativeEngine.get().getUser("voiceId"));
        assertEquals("TAXI", ConfigValues.getStringValue(275));
        assertEquals(View.VISIBLE, map.findViewById(R.id.transportationButton).getVisibility());

        NativeManager.getInstance().getNavBarManager().setInstruction(4);
        NativeManager.getInstance().getNavBarManager().setDistanceToTurn("200", "m", 200);
        TestSupport.idle();
        assertEquals(4, last(702).getData().getInt("instruction"));
        assertEquals(200, last(705).getData().getInt("distanceMeters"));
    }

    @Test
    public void theMusicAppAsPartnerPlaysAndPausesFromTheAudioPanel() {
        installLaunchable(RuntimeEnvironment.getApplication(), "com.spotify.music");
        MainActivity map = bindAndReturnToTheMap(new Intent().putExtra("packageName", "com.spotify.music"));
        accept();
        assertTrue(last(701).getData().getBoolean("isConnected"));

        map.getPopupHost().showAudioControls();
        TestSupport.idle();
        AudioControlPanel panel = AudioControlPanel.getInstance();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.audioPanelPlaybackLayout).getVisibility());
        assertEquals("Open Road", ((TextView) panel.findViewById(R.id.audioPanelSongName)).getText().toString());

        View playPause = panel.findViewById(R.id.audioPlayPauseButton);
        playPause.performClick();
        TestSupport.idle();
        assertFalse(SpotifyManager.getInstance().getPlayerState().isPaused);
        playPause.performClick();
        TestSupport.idle();
        assertTrue(SpotifyManager.getInstance().getPlayerState().isPaused);
    }
}
