/*
 * Robolectric tests of the AsrSpeechRecognizer singleton's listening session. They check the
 * AsrDialogView overlay it adds to the activity's content and the end reason it reports to the
 * native engine's navigation object. setUp resets the process and starts the activities. Each test
 * calls beginSession before startListening(true), with or without the RECORD_AUDIO permission
 * granted. Captured audio reaches the engine from another thread, so the tests poll with short
 * sleeps before asserting.
 */
package com.jallador.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;

import com.jallador.FreeMapAppActivity;
import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognizerTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        // FreeMapAppActivity is created and its posted work run before MainActivity, whose content
        // frame the overlay lookups search.
        Robolectric.buildActivity(FreeMapAppActivity.class).setup();
        TestSupport.idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Searches only the direct children of the content frame and returns the first AsrDialogView,
     * or null when none is attached.
     */
    private AsrDialogView findOverlay() {
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AsrDialogView) {
                return (AsrDialogView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listeningHandsTheMicrophoneToTheEngineUntilTheUserCloses() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NavigationEngine speech = NativeEngine.get().navigation();
        AsrSpeechRecognizer.getInstance().beginSession();
        assertTrue(AsrSpeechRecognizer.getInstance().startListening(true));
        TestSupport.idle();
        AsrDialogView overlay = findOverlay();
        assertNotNull(overlay);
        // Waits up to about 1 s for captured bytes to reach the engine.
        for (int i = 0; i < 100 && speech.getAudioBytes() == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(speech.getAudioBytes() > 0);

        overlay.findViewById(R.id.btnAsrClose).performClick();
        // Closing ends capture on another thread, so this waits up to about 2 s for recording to
        // stop before running what it posted.
        for (int i = 0; i < 200 && AsrSpeechRecognizer.getInstance().isRecording(); i++) {
            Thread.sleep(10);
        }
        TestSupport.idle();
        assertEquals("ERROR_CLIENT_CANCELLED", speech.getAsrEndReason());
        assertFalse(AsrSpeechRecognizer.getInstance().isRecording());
    }

    @Test
    public void aCaptureStoppedBeforeTheDialogIsLaidOutClosesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AsrSpeechRecognizer.getInstance().beginSession();
        assertTrue(AsrSpeechRecognizer.getInstance().startListening(true));
        // The overlay is already attached when startListening returns, before any looper work has
        // run.
        assertNotNull(findOverlay());

        // Stopping without an idle first tests the path where the overlay has not been laid out
        // yet; it must still be removed.
        AsrSpeechRecognizer.getInstance().stopCapture();
        TestSupport.idle();
        assertEquals("ERROR_CLIENT_CANCELLED", NativeEngine.get().navigation().getAsrEndReason());
        assertEquals(null, findOverlay());
    }

    @Test
    public void withoutTheMicrophonePermissionTheSessionEndsAtOnce() {
        AsrSpeechRecognizer.getInstance().beginSession();
        // With no permission granted, startListening returns false, reports
        // ERROR_NO_MIC_PERMISSION and adds no overlay.
        assertFalse(AsrSpeechRecognizer.getInstance().startListening(true));
        assertEquals("ERROR_NO_MIC_PERMISSION", NativeEngine.get().navigation().getAsrEndReason());
        assertEquals(null, findOverlay());
    }
}
