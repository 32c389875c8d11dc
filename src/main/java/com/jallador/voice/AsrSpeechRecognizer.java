/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a background thread, streams each read
 * buffer to the native layer through asrSendRawBuffer, and tracks a 0..15 level from each buffer's
 * peak sample. startListening checks for a car activity and RECORD_AUDIO permission, optionally
 * shows the ASR dialog, then builds the AudioRecord and starts the thread. stopCapture,
 * pauseCapture and resumeCapture flip volatile flags that the loop polls, and they report to the
 * registered ListeningCallback on the UI thread. The okayWazeOn field, config value 327 and mic
 * permission together decide what is posted to setOkayWazeEnabledNTV, and the permission prompts
 * lead back into setOkayWazeDetection.
 */
package com.jallador.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.NativeSoundManager;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.android_auto.CarModeHelper;
import com.jallador.ui.BaseActivity;
import com.jallador.strings.DisplayStrings;

public class AsrSpeechRecognizer {
    /**
     * Created lazily by the synchronized getInstance; the private constructor keeps it the only
     * instance in the process.
     */
    private static AsrSpeechRecognizer instance;
    private ListeningCallback callback;
    private AudioRecord audioRecord;
    /**
     * True when the last startListening call asked for no dialog; stopIfAuto and restartIfAuto act
     * only then, and it also suppresses the permission request.
     */
    private boolean autoStart;
    /**
     * Bytes per AudioRecord read and per ring slot; it is set before the AudioRecord is built and
     * before the slots are allocated.
     */
    private int bufferSize;
    /**
     * The recording thread reads keepRecording and paused on every loop pass, which is why they
     * are volatile; clearing keepRecording ends the loop and releases the recorder.
     */
    private volatile boolean keepRecording;
    private volatile boolean paused;
    private Thread recordingThread;
    private int level;
    private boolean awaitingPermissionReturn;
    /**
     * Amplitude per level step; it starts at 0.01 and grows only when a buffer would exceed level
     * 15, so levels are relative to the loudest peak since the thread started or was last paused.
     */
    private float levelScale;
    /**
     * True from startRecordingThread until the thread has released the recorder; it blocks a
     * second thread and gates stop, pause and resume.
     */
    private volatile boolean recording;
    private boolean permissionDialogShown;
    /**
     * When true, the posted native enabled flag becomes false, both in syncOkayWazeState and in
     * setOkayWazeDetection.
     */
    private boolean okayWazeOn;

    public static synchronized AsrSpeechRecognizer getInstance() {
        if (instance == null) {
            instance = new AsrSpeechRecognizer();
        }
        return instance;
    }

    private AsrSpeechRecognizer() {
    }

    public void syncOkayWazeState() {
        // The native flag is forced off in vanagon mode, when it is on but mic permission is
        // missing, or when ASR v2 is off. Otherwise, with config 327 true, the inverse of
        // okayWazeOn is posted, and with 327 false nothing is posted.
        if (CarModeHelper.isVanagonMode(AppService.getAppContext()) || (NativeSoundManager.getInstance().isOkayWazeEnabledNTV() && !hasMicPermission()) || !NativeSoundManager.getInstance().isAsrV2Enabled()) {
            NativeManager.Post(new Runnable() {
                public void run() {
                    NativeSoundManager.getInstance().setOkayWazeEnabledNTV(false);
                }
            });
        } else if (ConfigManager.getInstance().getConfigValueBool(327) && NativeSoundManager.getInstance().isAsrV2Enabled()) {
            NativeManager.Post(new Runnable() {
                public void run() {
                    NativeSoundManager.getInstance().setOkayWazeEnabledNTV(!AsrSpeechRecognizer.this.okayWazeOn);
                }
            });
        }
    }

    public void beginSession() {
        NativeSoundManager.getInstance().beginAsrSpeechSession();
    }

    public void endSession(String reason) {
        NativeSoundManager.getInstance().endAsrSpeechSession(reason);
    }

    /**
     * Returns false only for a car activity or missing permission; when a thread is already
     * recording it returns true without building a new AudioRecord.
     */
    public boolean startListening(boolean showDialog) {
        // When AppService.getCarActivity() is non-null, the session is ended with reason ANDROID_AUTO and
        // nothing is recorded.
        if (AppService.getCarActivity() != null) {
            endSession("ANDROID_AUTO");
            return false;
        }
        this.autoStart = !showDialog;
        this.paused = false;
        if (!hasMicPermission()) {
            // Only a dialog start asks for permission, with request code 5642234. Both paths end
            // the session with ERROR_NO_MIC_PERMISSION.
            if (!this.autoStart) {
                ActivityCompat.requestPermissions(AppService.getActiveActivity(), new String[] { "android.permission.RECORD_AUDIO" }, 5642234);
            }
            endSession("ERROR_NO_MIC_PERMISSION");
            return false;
        }
        if (showDialog) {
            AppService.getActiveActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AsrDialogView.showIn(AppService.getActiveActivity());
                }
            });
        } else if (this.callback != null) {
            this.callback.onStopped();
            this.callback = null;
        }
        // paused was already cleared above, so calling again while recording resumes a paused
        // capture without an onResumed callback.
        if (this.recording) {
            return true;
        }
        // Mono input and 16-bit PCM match getSampleRate and getBitsPerSample. The buffer is eight
        // times the platform minimum.
        this.bufferSize = (8 * AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize);
        startRecordingThread();
        return true;
    }

    public void showUnavailableDialog() {
        BaseActivity activity = AppService.getActiveActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    AsrDialogView.showErrorIn(AppService.getActiveActivity());
                }
            });
        } else {
            Logger.error("AsrSpeech:showUnavailableDialog: active activity is null");
        }
    }

    public void setListener(ListeningCallback callback) {
        this.callback = callback;
    }

    public void setOkayWazeEnabled(boolean enabled) {
        // Only a real change triggers a sync, so repeating the same value posts nothing.
        if (this.okayWazeOn != enabled) {
            this.okayWazeOn = enabled;
            syncOkayWazeState();
        }
    }

    public void stopIfAuto() {
        if (this.autoStart) {
            // Unlike stopCapture, this sends no onStopped callback.
            this.keepRecording = false;
        }
    }

    public void restartIfAuto() {
        if (this.autoStart) {
            // This is a no-op if the old thread is still recording, because startListening returns
            // early.
            startListening(false);
        }
    }

    private void clearBuffer(byte[] data) {
        // Zeroing before each read means any bytes a short read leaves unfilled decode as sample
        // 0, which is silence, rather than as older audio.
        for (int i = 0; i < data.length; i++) {
            data[i] = 0;
        }
    }

    private void startRecordingThread() {
        if (!this.recording) {
            // recording is set on the caller's thread before the thread starts, so a second call
            // is rejected at once.
            this.recording = true;
            this.keepRecording = true;
            this.paused = false;
            this.levelScale = 0.01f;
            this.level = 0;
            this.recordingThread = new Thread(new Runnable() {
                public void run() {
                    // If keepRecording was already cleared, capture is skipped and control falls
                    // straight through to teardown.
                    if (AsrSpeechRecognizer.this.keepRecording) {
                        int index = 0;
                        AsrSpeechRecognizer.this.audioRecord.startRecording();
                        // The five slots are used in turn (index 0..4), so each array passed to
                        // the native layer is refilled only after four further reads.
                        byte buffers[][] = new byte[5][];
                        for (int i = 0; i < 5; i++) {
                            buffers[i] = new byte[bufferSize];
                        }
                        while (keepRecording) {
                            if (!paused) {
                                // While native audio is playing, the loop spins without reading or
                                // sending, and level keeps its last value.
                                if (!NativeSoundManager.getInstance().isCurrentlyPlayingAudio()) {
                                    if (audioRecord != null) {
                                        clearBuffer(buffers[index]);
                                        audioRecord.read(buffers[index], 0, bufferSize);
                                        NativeManager.getInstance().asrSendRawBuffer(buffers[index], 16000);
                                    }
                                    updateLevel(buffers[index]);
                                    index++;
                                    if (index >= 5) {
                                        index = 0;
                                    }
                                }
                            } else {
                                // Nothing is read while paused; resetting level and scale makes
                                // the meter start again from zero after a resume.
                                level = 0;
                                levelScale = 0.01f;
                            }
                        }
                    }
                    // Teardown runs on the recording thread, and recording is cleared last, so a
                    // new start builds a fresh recorder only after the old one is released.
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                    recording = false;
                }
            });
            this.recordingThread.start();
        }
    }

    private void updateLevel(byte[] data) {
        // For example, a peak of 0.55 gives amplitude 0.05, which is level 5 at scale 0.01. A peak
        // of 0.8 gives 0.3, which would be level 30, so the scale becomes 0.02 and the level is
        // capped at 15.
        float amplitude = Math.abs(peakDeviation(data) - 0.5f);
        this.level = (int) (amplitude / this.levelScale);
        if (this.level > 15) {
            this.levelScale = amplitude / 15.0f;
            this.level = 15;
        }
    }

    // Returns the 16-bit little-endian sample farthest from silence, normalized to 0..1.
    private float peakDeviation(byte[] buffer) {
        float retVal = 0.5f;
        for (int pos = 0; pos < buffer.length / 2; pos++) {
            // The low byte comes first. Adding 32768 and dividing by 65535 maps -32768..32767 onto
            // 0..1, with sample 0 at about 0.5. An all-zero buffer returns 0.5, and an odd
            // trailing byte is ignored.
            float sample = (((float) ((short) ((buffer[pos * 2] & 255) | ((buffer[(pos * 2) + 1] & 255) << 8)))) - -32768.0f) / 65535.0f;
            if (Math.abs(sample - 0.5f) > Math.abs(retVal - 0.5f)) {
                retVal = sample;
            }
        }
        return retVal;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * This getter and the three below report the same format that startListening passes to
     * AudioRecord.
     */
    public String getAudioFormat() {
        return "PCM";
    }

    public int getChannelCount() {
        return 1;
    }

    public int getSampleRate() {
        return 16000;
    }

    public int getBitsPerSample() {
        return 16;
    }

    public void stopCapture() {
        if (this.recording) {
            // The thread exits only after its current read finishes, so onStopped is posted before
            // the recorder is released.
            this.keepRecording = false;
            AppService.getActiveActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onStopped();
                    }
                }
            });
        }
    }

    public void pauseCapture() {
        if (this.recording) {
            // Only the flag changes; the thread keeps running and the recorder stays open.
            this.paused = true;
            AppService.getActiveActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onPaused();
                    }
                }
            });
        }
    }

    public void resumeCapture() {
        if (this.recording) {
            this.paused = false;
            AppService.getActiveActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onResumed();
                    }
                }
            });
        }
    }

    public boolean isRecording() {
        return this.recording;
    }

    public void toggleListening(boolean turnOn) {
        // While native detection is temporarily disabled, turning on cancels that state and sends
        // an analytics event, and turning off does nothing. Otherwise, turning on without
        // permission requests it with code 3919112.
        if (NativeSoundManager.getInstance().isOkayWazeTemporarilyDisabledNTV()) {
            if (turnOn) {
                AnalyticsEvent.create("OK_WAZE_LISTENING_RESUMED").addParam("TYPE", "ASR_DIALOG_TOGGLE").send();
                NativeSoundManager.getInstance().cancelOkayWazeTemporaryDisableNTV();
            }
        } else if (!turnOn || hasMicPermission()) {
            setOkayWazeDetection(turnOn);
        } else {
            ActivityCompat.requestPermissions(AppService.getActiveActivity(), new String[] { "android.permission.RECORD_AUDIO" }, 3919112);
        }
    }

    public boolean hasMicPermission() {
        return ContextCompat.checkSelfPermission(AppService.getAppContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isOkayWazeActive() {
        // Without mic permission this returns false whatever the native flag says.
        if (hasMicPermission()) {
            return NativeSoundManager.getInstance().isOkayWazeEnabledNTV();
        }
        return false;
    }

    public void promptPermissionOnce() {
        // Because the instance is a process-wide singleton, the dialog appears at most once per
        // process.
        if (!this.permissionDialogShown) {
            this.permissionDialogShown = true;
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A system request is possible only while a rationale may be shown. Otherwise the
                // app details settings screen opens, and the next resume calls
                // onPermissionResumed.
                if (AppService.getActiveActivity() != null && which == 1) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(AppService.getActiveActivity(), "android.permission.RECORD_AUDIO")) {
                        ActivityCompat.requestPermissions(AppService.getActiveActivity(), new String[] { "android.permission.RECORD_AUDIO" }, 3919112);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", AppService.getActiveActivity().getPackageName(), null));
                    awaitingPermissionReturn = true;
                    AppService.getActiveActivity().startActivity(intent);
                    AppService.getActiveActivity().addRunnableForNextResume(new Runnable() {
                        public void run() {
                            onPermissionResumed();
                        }
                    });
                }
            }
        };
        MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(3827), DisplayStrings.displayString(3828), true, okHandler, DisplayStrings.displayString(3830), DisplayStrings.displayString(3829), -1, "big_microphone", null, false, false, false, null, null);
    }

    public void onPermissionResumed() {
        // The flag is cleared even if permission is still missing, in which case
        // setOkayWazeDetection changes nothing.
        if (this.awaitingPermissionReturn) {
            this.awaitingPermissionReturn = false;
            setOkayWazeDetection(true);
        }
    }

    public void setOkayWazeDetection(final boolean enable) {
        // Config 327 keeps the requested value, while the posted native value is also forced off
        // when okayWazeOn is true.
        if (hasMicPermission()) {
            Log.i("AsrSpeechRecognizer", "Enabling Okay Waze detection");
            ConfigManager.getInstance().setConfigValueBool(327, enable);
            NativeManager.Post(new Runnable() {
                public void run() {
                    NativeSoundManager.getInstance().setOkayWazeEnabledNTV(enable && !okayWazeOn);
                }
            });
        }
    }

    /**
     * The stop, pause and resume methods call this on the UI thread, but startListening calls
     * onStopped on its caller's thread.
     */
    public interface ListeningCallback {
        void onPaused();

        void onResumed();

        void onStopped();
    }
}
