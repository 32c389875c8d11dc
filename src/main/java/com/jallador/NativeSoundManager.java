package com.jallador;

import com.jallador.config.ConfigValues;
import com.jallador.engine.NativeEngine;
import com.jallador.voice.AsrSpeechRecognizer;

/** The Java side of the engine's sound: spoken messages and where the sound goes. */
public class NativeSoundManager {
    private static final NativeSoundManager instance = new NativeSoundManager();
    private boolean routeToSpeaker;

    public static NativeSoundManager getInstance() {
        return instance;
    }

    /** The engine speaks the message. */
    public void playTtsMessage(final String message) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                NativeEngine.get().places.say(message);
            }
        });
    }

    /** Sends sound to the phone's speaker, or not (e.g. to the car's speakers). */
    public void routeSoundToSpeaker(boolean toSpeaker) {
        routeToSpeaker = toSpeaker;
        ConfigManager.getInstance().setConfigValueBool(ConfigValues.CONFIG_VALUE_SOUND_ROUTE_TO_SPEAKER_ANDROID, toSpeaker);
    }

    /** Reads the sound settings back from the config. */
    public void updateConfigItems() {
        routeToSpeaker = ConfigManager.getInstance().getConfigValueBool(ConfigValues.CONFIG_VALUE_SOUND_ROUTE_TO_SPEAKER_ANDROID);
    }

    /** Speech recognition sessions and the "okay" hot word, kept by the engine. */
    public void beginAsrSpeechSession() {
        NativeEngine.get().navigation().beginAsrSession();
    }

    /** The engine closes the session and stops the capture that fed it. */
    public void endAsrSpeechSession(String reason) {
        NativeEngine.get().navigation().endAsrSession(reason);
        AsrSpeechRecognizer.getInstance().stopCapture();
    }

    /** The engine's second speech recognizer, the one the hot word needs, is the one it has. */
    public boolean isAsrV2Enabled() {
        return true;
    }

    public boolean isOkayWazeEnabledNTV() {
        return NativeEngine.get().navigation().isOkayEnabled();
    }

    public void setOkayWazeEnabledNTV(boolean enabled) {
        NativeEngine.get().navigation().setOkayEnabled(enabled);
    }

    public boolean isOkayWazeTemporarilyDisabledNTV() {
        return NativeEngine.get().navigation().isOkayTemporarilyDisabled();
    }

    public void cancelOkayWazeTemporaryDisableNTV() {
        NativeEngine.get().navigation().setOkayTemporarilyDisabled(false);
    }

    /** The engine speaks through the stand-in's voice log, never aloud. */
    public boolean isCurrentlyPlayingAudio() {
        return false;
    }
}
