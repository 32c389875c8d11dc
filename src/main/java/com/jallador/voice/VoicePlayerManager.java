/*
 * Records microphone takes into one PCM file per prompt under the app's "prompts" folder, as
 * id.take.pcm until saveRecording renames it to id.pcm. Playback streams a file through
 * AudioTrack. Recording and playback each run on a thread of their own. Volatile flags carry state
 * between threads: recording and keepRecording/discardRecording steer the record loop, and playing
 * refuses a second playback. saveCustomSet moves the saved files into voices/<name> and then posts
 * the engine call that adds the voice.
 */
package com.jallador.voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.jallador.AppService;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Records, plays and keeps the user's own voice prompts. A fresh take (temp) is kept apart until
 * it is saved into the set being edited; saving the set makes it a custom voice of the engine.
 * Audio is 16 kHz mono 16-bit PCM, one file per prompt.
 */
public class VoicePlayerManager {
    private static final int SAMPLE_RATE = 16000;
    /**
     * 16000 samples of 2 bytes give 32000 bytes per second, used for both length limits and
     * durations.
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    public interface PlaybackCallback {
        void onDone();

        void onError();
    }

    private static VoicePlayerManager instance;

    /**
     * Set before the record thread starts and cleared by it when done; volatile so other threads
     * see the change.
     */
    private volatile PromptDefinition recording;
    private volatile boolean keepRecording;
    private volatile boolean discardRecording;
    private volatile boolean playing;

    /**
     * Created on first use; synchronized so two threads cannot each create one.
     */
    public static synchronized VoicePlayerManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayerManager();
        }
        return instance;
    }

    public boolean arePromptsReady() {
        return NativeManager.IsAppStarted();
    }

    public PromptDefinition[] getPromptDefinitions() {
        // Asked of the engine on every call, and the array keeps the engine's order.
        List<NavigationEngine.Prompt> prompts = NativeEngine.get().navigation().getPrompts();
        PromptDefinition[] definitions = new PromptDefinition[prompts.size()];
        for (int i = 0; i < definitions.length; i++) {
            NavigationEngine.Prompt p = prompts.get(i);
            definitions[i] = new PromptDefinition(p.id, p.text, p.category, p.mode, p.maxSeconds);
        }
        return definitions;
    }

    private static File setFolder() {
        File folder = new File(AppService.getAppContext().getFilesDir(), "prompts");
        // Created on every lookup so the folder exists before any write; the result is ignored.
        folder.mkdirs();
        return folder;
    }

    private static File file(String id, boolean temp) {
        return new File(setFolder(), id + (temp ? ".take.pcm" : ".pcm"));
    }

    public boolean hasRecording(String id, boolean temp) {
        // A missing file has length 0, so a missing or empty file both count as no recording.
        return file(id, temp).length() > 0;
    }

    /** Milliseconds of audio in the recording. */
    public long getRecordingDuration(String id, boolean temp) {
        // 48000 bytes give 48000 * 1000 / 32000 = 1500 ms; integer division drops any fraction.
        return file(id, temp).length() * 1000 / BYTES_PER_SECOND;
    }

    public boolean isRecording(PromptDefinition definition) {
        PromptDefinition current = recording;
        // Compares by id, so another instance of the same prompt also matches.
        return definition != null && current != null && current.getId().equals(definition.getId());
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Records a fresh take of the prompt until stopRecording or its longest length; the callback
     * hears onDone then (or onError when the microphone cannot be had), on the recording thread.
     */
    public void startRecording(final PromptDefinition definition, final PlaybackCallback callback) {
        // getMinBufferSize returns a negative error code on failure, and taking the max with 1024
        // turns that into a usable size.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1024);
        // The recorder's internal buffer is four reads long, which gives slack when file writes
        // lag.
        final AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 4);
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            // This error reaches the callback on the caller's thread, not on a recording thread.
            callback.onError();
            return;
        }
        // The flags are set before the thread starts, so a stopRecording made right away still
        // ends the loop.
        recording = definition;
        keepRecording = true;
        discardRecording = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File take = file(definition.getId(), true);
                // maxSeconds 5 gives a limit of 160000 bytes.
                long limit = (long) definition.getMaxSeconds() * BYTES_PER_SECOND;
                boolean failed = false;
                recorder.startRecording();
                try (OutputStream out = new FileOutputStream(take)) {
                    byte[] buffer = new byte[bufferSize];
                    for (long total = 0; keepRecording && total < limit; ) {
                        // Never reads past the limit: with 500 bytes to go, only 500 are asked
                        // for.
                        int read = recorder.read(buffer, 0, (int) Math.min(buffer.length, limit - total));
                        // A negative count is an AudioRecord error code and ends the take as
                        // failed.
                        if (read < 0) {
                            failed = true;
                            break;
                        }
                        out.write(buffer, 0, read);
                        total += read;
                    }
                } catch (IOException e) {
                    Logger.error("VoicePlayerManager: recording failed", e);
                    failed = true;
                }
                recorder.stop();
                recorder.release();
                // A dropped or failed take is deleted, so hasRecording(id, true) becomes false.
                if (discardRecording || failed) {
                    take.delete();
                }
                // Cleared before the callback, so isRecording is already false when the callback
                // runs.
                recording = null;
                if (failed) {
                    callback.onError();
                } else {
                    callback.onDone();
                }
            }
        }).start();
    }

    /** Ends the take being recorded; with discard it is thrown away. */
    public void stopRecording(boolean discard) {
        // Discard is written before keepRecording, so when the loop exits the thread already sees
        // the discard choice.
        discardRecording = discard;
        keepRecording = false;
    }

    /** The fresh take becomes the prompt's recording in the set. */
    public void saveRecording(String id) {
        File take = file(id, true);
        if (take.exists()) {
            // The rename result is ignored.
            take.renameTo(file(id, false));
        }
    }

    public void deleteRecording(String id, boolean temp) {
        file(id, temp).delete();
    }

    public void deletePrompt(String id, boolean temp) {
        deleteRecording(id, temp);
    }

    public void deleteAllPrompts() {
        // Only saved files of the prompts the engine lists now are deleted; takes stay.
        for (PromptDefinition definition : getPromptDefinitions()) {
            deleteRecording(definition.getId(), false);
        }
    }

    /** The prompts recorded so far become the custom voice of that name. */
    public void saveCustomSet(final String voiceName, boolean editMode) {
        // Each saved file moves under voices/<voiceName> with its file name kept.
        File voice = new File(new File(AppService.getAppContext().getFilesDir(), "voices"), voiceName);
        voice.mkdirs();
        for (PromptDefinition definition : getPromptDefinitions()) {
            File recorded = file(definition.getId(), false);
            if (recorded.exists()) {
                recorded.renameTo(new File(voice, recorded.getName()));
            }
        }
        // The engine call is posted through NativeManager only after every file has been moved.
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NativeEngine.get().navigation().addCustomVoice(voiceName);
            }
        });
    }

    /** Drops the recordings of the set being edited. */
    public void discardPendingSet() {
        deleteAllPrompts();
    }

    public void playPrompt(String id, boolean temp) {
        playRecording(id, temp, null);
    }

    /** Plays the recording on its own thread, then runs onDone there; false when it cannot start. */
    public boolean playRecording(String id, boolean temp, final Runnable onDone) {
        final File source = file(id, temp);
        // Refuses to start while another playback runs or when the file is missing.
        if (playing || !source.exists()) {
            return false;
        }
        playing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), 1024);
                // MODE_STREAM lets the file be written to the track one buffer at a time.
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                track.play();
                try (InputStream in = new FileInputStream(source)) {
                    byte[] buffer = new byte[bufferSize];
                    // Stops once read returns -1 at end of file (or 0).
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        track.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    Logger.error("VoicePlayerManager: playback failed", e);
                }
                track.stop();
                track.release();
                // Cleared before onDone, so onDone can start another playback.
                playing = false;
                if (onDone != null) {
                    onDone.run();
                }
            }
        }).start();
        return true;
    }
}
