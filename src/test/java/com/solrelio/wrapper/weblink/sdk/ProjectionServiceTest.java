/*
 * Runs the SDK against a ProjectionService built in the same Robolectric process, acting as the
 * head unit. After the service is bound for audio, driver distraction and speech recognition, the
 * single test walks through audio focus and PCM playback, a change of restriction level, grammar
 * handling with a recognized intent, and a home command that starts the home app. Each step's
 * result is read back from the projection service or from the SDK singletons it feeds.
 */
package com.solrelio.wrapper.weblink.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.jallador.TestSupport;
import com.solrelio.projection.ProjectionService;
import com.solrelio.srmanager.grammar.SpeechIntent;
import com.solrelio.wlmediamanager.WLAudioManager;
import com.solrelio.wlmediamanager.wrapper.WLAndroidAudioManager;
import com.solrelio.wlmediamanager.wrapper.WLAudioTrack;
import com.solrelio.wlsrmanager.interfaces.WLSpeechGrammar;
import com.solrelio.wrapper.weblink.core.commandhandling.Command;
import com.solrelio.wrapper.weblink.sdk.driverdistraction.DriverDistractionManager;
import com.solrelio.wrapper.weblink.sdk.driverdistraction.EDriverRestrictionLevel;
import com.solrelio.wrapper.weblink.sdk.driverdistraction.IWLDriverDistractionNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProjectionServiceTest {
    private static final String PACKAGE = "com.solrelio.projection";

    @Test
    public void attachedToTheProjectionServiceTheAppStreamsAudioAndFollowsTheHeadUnit() throws Exception {
        TestSupport.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        ProjectionService projection = Robolectric.buildService(ProjectionService.class).create().get();
        ComponentName component = new ComponentName(PACKAGE, ProjectionService.class.getName());
        // Each of the three actions is mapped in Robolectric to the projection service's binder,
        // so the SDK's bindService calls for them reach this one service.
        for (String action : new String[] {ProjectionService.AUDIO_MANAGER, ProjectionService.DRIVER_DISTRACTION,
                ProjectionService.SPEECH_RECOGNITION}) {
            Intent bind = new Intent(action).setComponent(component);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, projection.onBind(bind));
        }

        // The app starts the SDK; the projection service announces itself and is bound.
        WEBLINK.instance.init(app, null, PACKAGE);
        // The broadcast names the projection service's package and class, and the audio connection
        // is checked only after TestSupport.idle().
        app.sendBroadcast(new Intent("com.solrelio.weblinkconstant.NAME_CONNECTED")
                .putExtra("com.solrelio.weblinkconstant.EXTRA_PACKAGE_NAME", PACKAGE)
                .putExtra("com.solrelio.weblinkconstant.EXTRA_CLASS_NAME", ProjectionService.class.getName()));
        TestSupport.idle();
        assertTrue(WLAudioManager.getInstance().isAudioConnected());

        // Audio focus on the head unit, then PCM through an AudioTrack look-alike.
        AudioManager.OnAudioFocusChangeListener focus = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int change) {
            }
        };
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, WLAndroidAudioManager.getInstance()
                .requestAudioFocus(focus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        // At 44100 Hz, stereo and 16-bit PCM a frame takes 4 bytes, so the 4410 * 4 = 17640 bytes
        // written below are 4410 frames.
        WLAudioTrack track = new WLAudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
        track.play();
        assertEquals(4410 * 4, track.write(new byte[4410 * 4], 0, 4410 * 4));
        // The track just created is taken as the last stream the projection service recorded.
        ProjectionService.Stream stream = projection.streams.get(projection.streams.size() - 1);
        assertEquals(4410 * 4, stream.data.size());
        assertFalse(stream.paused);
        // 4410 frames at 44100 frames per second are 0.1 s, hence 100000 microseconds of playback
        // position.
        assertEquals(100000, stream.getPlaybackPositionUs());

        // The head unit raises the driver restriction level.
        final List<EDriverRestrictionLevel> levels = new ArrayList<EDriverRestrictionLevel>();
        DriverDistractionManager.getInstance().registerNotification(new IWLDriverDistractionNotification() {
            public void onRestrictionLevelChanged(EDriverRestrictionLevel level) {
                levels.add(level);
            }
        });
        projection.setRestrictionLevel(2);
        // Level 2 from the head unit arrives as the third constant of EDriverRestrictionLevel,
        // both in the callback and in the manager's current level.
        assertEquals(EDriverRestrictionLevel.values()[2], levels.get(0));
        assertEquals(EDriverRestrictionLevel.values()[2], DriverDistractionManager.getInstance().getCurrentRestrictionLevel());

        // Speech: a grammar is added and cleared, and a recognized intent reaches the app.
        final List<String> heard = new ArrayList<String>();
        WLSpeechRecognition speech = WLSpeechRecognition.getInstance();
        speech.registerRecognizedNotifications(new IWLSpeechRecognitionListener() {
            public void onIntentRecognized(SpeechIntent intent, double confidence) {
                heard.add(intent.getValue());
            }
            public void OnFreeSpeechRecognized(String text) {
            }
        });
        assertEquals(1, speech.addGrammar(new WLSpeechGrammar("play <song>")));
        assertTrue(speech.clearGrammars());
        // Clearing grammars on the SDK side must leave no grammar codes registered with the
        // projection service.
        assertTrue(projection.getGrammarCodes().isEmpty());
        // A recognition at confidence 0.9 is passed on as the intent's value, which the listener
        // records.
        projection.recognize("play", 0.9);
        assertEquals("play", heard.get(0));

        // Home from the head unit opens the home app.
        WLPresentationMode.getInstance().init(0);
        assertFalse(WEBLINK.instance.onCommand(new Command(18, new byte[] {0, 0, 0, 1})));
        assertEquals("wlhome://", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
