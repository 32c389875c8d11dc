package com.jallador;

import com.jallador.config.ConfigValues;
import com.jallador.engine.NativeEngine;
import com.jallador.voice.AsrSpeechRecognizer;
import com.jallador.voice.CustomPromptSet;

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

    /**
     * The recorded voice of the uuid; null when the user has none such. The engine keeps its
     * recorded voices under their names, which serve as their uuids.
     */
    public CustomPromptSet getCustomPromptSetNTV(String uuid) {
        return NativeEngine.get().navigation().getCustomVoices().contains(uuid) ? new CustomPromptSet(uuid) : null;
    }

    /** The recorded voice is deleted from the user's voices; a voice that used it falls back. */
    public void removeSetFromUserNTV(String uuid) {
        NativeEngine.get().navigation().removeCustomVoice(uuid);
        if (uuid.equals(ConfigManager.getInstance().getConfigValueString(ConfigValues.CONFIG_VALUE_CUSTOM_PROMPTS_SELECTED_UUID))) {
            ConfigManager.getInstance().setConfigValueString(ConfigValues.CONFIG_VALUE_CUSTOM_PROMPTS_SELECTED_UUID, "");
        }
    }

    /** The engine speaks the prompts at this volume. */
    public void setVolume(int volume) {
        ConfigManager.getInstance().setConfigValueInt(ConfigValues.CONFIG_VALUE_SOUND_PROMPTS_VOLUME_ANDROID, volume);
    }
}
