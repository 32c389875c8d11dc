/*
 * Robolectric tests that drive the prompt recorder view against the shared VoicePlayerManager for
 * the first prompt definition. Each test resets the process state and starts the app in setUp,
 * then clicks the recorder's buttons. Recording and playback run off the main thread, so after
 * each click awaitAudio polls the manager's playing and recording flags and then runs what the
 * main looper was sent. One test uses the default microphone, and the other installs a source that
 * returns no bytes so the take lasts until stop is tapped.
 */
package com.jallador.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PromptRecorderTest {
    private MainActivity main;
    private PromptDefinition turnLeft;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
        // The same index 0 is what awaitAudio checks for recording, so the wait only covers takes
        // of this prompt.
        turnLeft = VoicePlayerManager.getInstance().getPromptDefinitions()[0];
    }

    /** Waits for the recording or playing thread to end, then runs what it posted. */
    private static void awaitAudio() throws InterruptedException {
        // Polls at most 200 times at 10 ms, about 2 s, so an audio thread that never finishes
        // leads to a failed assertion instead of a hung test.
        for (int i = 0; i < 200 && (VoicePlayerManager.getInstance().isPlaying()
                || VoicePlayerManager.getInstance().isRecording(VoicePlayerManager.getInstance().getPromptDefinitions()[0])); i++) {
            Thread.sleep(10);
        }
        // The short sleep before idling gives work posted as the flags clear time to reach the
        // main looper, so idle() runs it.
        Thread.sleep(20);
        TestSupport.idle();
    }

    @Test
    public void recordsPlaysAndSavesAPrompt() throws Exception {
        // A one-element array lets the anonymous listener change a value the test reads, because
        // captured locals must be effectively final.
        final boolean[] dismissed = {false};
        PromptRecorderView recorder = PromptRecorderView.show(main, turnLeft, new PromptRecorderView.DismissListener() {
            @Override
            public void onDismissed() {
                dismissed[0] = true;
            }
        });
        TestSupport.idle();
        // Preview stays disabled until a take exists.
        assertFalse(recorder.findViewById(R.id.btnPreview).isEnabled());

        // The microphone here answers at once, so the take runs to the prompt's longest length.
        recorder.findViewById(R.id.btnRecord).performClick();
        awaitAudio();
        // The true flag selects the unsaved take, and the duration is in milliseconds: for
        // example, a prompt with a maximum of 5 seconds is expected to give 5000.
        assertEquals(turnLeft.getMaxSeconds() * 1000, VoicePlayerManager.getInstance().getRecordingDuration(turnLeft.getId(), true));
        assertTrue(recorder.findViewById(R.id.btnPreview).isEnabled());

        recorder.findViewById(R.id.btnPreview).performClick();
        awaitAudio();
        assertFalse(VoicePlayerManager.getInstance().isPlaying());

        recorder.findViewById(R.id.btnSave).performClick();
        TestSupport.idle();
        assertTrue(dismissed[0]);
        // After saving, a recording exists under the false flag and none remains under true, so
        // saving moves the take from one slot to the other.
        assertTrue(VoicePlayerManager.getInstance().hasRecording(turnLeft.getId(), false));
        assertFalse(VoicePlayerManager.getInstance().hasRecording(turnLeft.getId(), true));
    }

    @Test
    public void theBarFillsWhileRecording() throws Exception {
        // A microphone that hands over nothing yet, so the take lasts until the user taps stop.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return 0;
            }
        });
        PromptRecorderView recorder = PromptRecorderView.show(main, turnLeft, null);
        TestSupport.idle();

        recorder.findViewById(R.id.btnRecord).performClick();
        // Advancing the main looper clock by one second runs the progress updates scheduled during
        // the open take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the source returning 0 bytes the take never reaches its maximum length, so the stop
        // overlay is what ends it.
        recorder.findViewById(R.id.stopOverlay).performClick();
        awaitAudio();

        assertTrue(((ProgressBar) recorder.findViewById(R.id.recordingProgress)).getProgress() > 0);
    }
}
