package com.jallador.settings;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.voice.VoiceData;

import java.util.List;
import java.util.Map;

/**
 * The Java side of the engine's settings: the navigation voices (the engine's "voice" records,
 * the chosen one kept as the user's voiceId) and the custom prompt set.
 */
public class SettingsNativeManager {
    private static final SettingsNativeManager instance = new SettingsNativeManager();

    public interface VoiceDataListener {
        void onVoiceData(VoiceData[] voices);
    }

    public static SettingsNativeManager getInstance() {
        return instance;
    }

    /** The voices, answered on the main thread after the engine has read them. */
    public void getVoices(final VoiceDataListener listener) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                final VoiceData[] voices = voices();
                AppService.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onVoiceData(voices);
                        }
                    }
                });
            }
        });
    }

    private VoiceData[] voices() {
        List<Map<String, String>> records = NativeEngine.get().getRecords("voice");
        String selected = NativeEngine.get().getUser("voiceId");
        VoiceData[] voices = new VoiceData[records.size()];
        for (int i = 0; i < voices.length; i++) {
            voices[i] = new VoiceData();
            voices[i].Id = records.get(i).get("id");
            voices[i].Name = records.get(i).get("name");
            voices[i].bIsSelected = voices[i].Id.equals(selected);
        }
        return voices;
    }

    /** Chooses the voice at the index of the voice list; it replaces any custom prompt set. */
    public void setVoice(int index, boolean playSample) {
        VoiceData[] voices = voices();
        if (index >= 0 && index < voices.length) {
            NativeEngine.get().setUser("voiceId", voices[index].Id);
            NativeEngine.get().setUser("customPrompt", "");
        }
    }

    /** The custom prompt set in use, "" when none. */
    public String getSelectedCustomPromptNTV() {
        return NativeEngine.get().getUser("customPrompt");
    }

    public String getLanguagesLocaleNTV() {
        return NativeEngine.get().getLanguageLocale();
    }
}
