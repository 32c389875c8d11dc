package com.jallador.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromptRecorderTest {
    private MainActivity main;
    private PromptDefinition turnLeft;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
        turnLeft = VoicePlayerManager.getInstance().getPromptDefinitions()[0];
    }

    /** Waits for the recording or playing thread to end, then runs what it posted. */
    private static void awaitAudio() throws InterruptedException {
        for (int i = 0; i < 200 && (VoicePlayerManager.getInstance().isPlaying()
                || VoicePlayerManager.getInstance().isRecording(VoicePlayerManager.getInstance().getPromptDefinitions()[0])); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(20);
        TestSupport.idle();
    }

    @Test
    public void recordsPlaysAndSavesAPrompt() throws Exception {
        final boolean[] dismissed = {false};
        PromptRecorderView recorder = PromptRecorderView.show(main, turnLeft, new PromptRecorderView.DismissListener() {
            @Override
            public void onDismissed() {
                dismissed[0] = true;
            }
        });
        TestSupport.idle();
        assertFalse(recorder.findViewById(R.id.btnPreview).isEnabled());

        // The microphone here answers at once, so the take runs to the prompt's longest length.
        recorder.findViewById(R.id.btnRecord).performClick();
        awaitAudio();
        assertEquals(turnLeft.getMaxSeconds() * 1000, VoicePlayerManager.getInstance().getRecordingDuration(turnLeft.getId(), true));
        assertTrue(recorder.findViewById(R.id.btnPreview).isEnabled());

        recorder.findViewById(R.id.btnPreview).performClick();
        awaitAudio();
        assertFalse(VoicePlayerManager.getInstance().isPlaying());

        recorder.findViewById(R.id.btnSave).performClick();
        TestSupport.idle();
        assertTrue(dismissed[0]);
        assertTrue(VoicePlayerManager.getInstance().hasRecording(turnLeft.getId(), false));
        assertFalse(VoicePlayerManager.getInstance().hasRecording(turnLeft.getId(), true));
    }
}
