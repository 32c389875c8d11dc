package com.jallador;

import com.jallador.config.ConfigValues;
import com.jallador.engine.NativeEngine;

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
}
