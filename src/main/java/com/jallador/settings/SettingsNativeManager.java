package com.jallador.settings;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.NativeManager;
import com.jallador.config.ConfigValues;
import com.jallador.engine.SettingsEngine;

import java.util.List;
import com.jallador.engine.NativeEngine;
import com.jallador.voice.VoiceData;
import java.util.Map;

/**
 * The Java side of the engine's settings lists: language packs, gas types and stations, and the
 * user's notification preferences. Methods ending in NTV answer at once; the others run on the
 * engine thread and answer on the UI thread.
 */
public class SettingsNativeManager {
    private static final SettingsNativeManager instance = new SettingsNativeManager();

    public interface LanguagesCallback {
        void onLanguagesLoaded(SettingsValue[] languages);
    }

    public static SettingsNativeManager getInstance() {
        return instance;
    }

    private static SettingsValue[] values(String list) {
        List<String[]> entries = SettingsEngine.get().list(list);
        int chosen = SettingsEngine.get().chosen(list);
        SettingsValue[] values = new SettingsValue[entries.size()];
        for (int i = 0; i < values.length; i++) {
            String[] entry = entries.get(i);
            values[i] = new SettingsValue(entry[0], entry[1], entry[2], i == chosen);
            values[i].index = i;
        }
        return values;
    }

    public void getLanguages(final LanguagesCallback callback) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                final SettingsValue[] languages = values("languages");
                AppService.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLanguagesLoaded(languages);
                    }
                });
            }
        });
    }

    public void setLanguage(final String value) {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                SettingsEngine.get().chooseValue("languages", value);
            }
        });
    }

    /** The locale code of the language pack in use, such as "en". */
    public String getLanguagesLocaleNTV() {
        int chosen = SettingsEngine.get().chosen("languages");
        return chosen < 0 ? "" : SettingsEngine.get().list("languages").get(chosen)[0];
    }

    /** The uuid of the recorded prompt set in use; empty when a built-in voice speaks. */
    public String getSelectedCustomPromptNTV() {
        return ConfigManager.getInstance().getConfigValueString(ConfigValues.CONFIG_VALUE_CUSTOM_PROMPTS_SELECTED_UUID);
    }

    public SettingsValue[] getGasTypesNTV() {
        return values("gas_types");
    }

    public void setPreferredType(int index) {
        SettingsEngine.get().choose("gas_types", index);
    }

    /** The stations to prefer; null when the engine knows none. */
    public SettingsValue[] getGasStationsNTV() {
        SettingsValue[] stations = values("gas_stations");
        return stations.length == 0 ? null : stations;
    }

    /** 0 prefers no station; n prefers the n-th station of getGasStationsNTV. */
    public void setPreferredStation(int value) {
        SettingsEngine.get().choose("gas_stations", value - 1);
    }

    /** Asks the server for the user's notification preferences again. */
    public void getNotificationPreferences() {
        NativeManager.Post(new Runnable() {
            @Override
            public void run() {
                SettingsEngine.get().requestNotificationPreferences();
            }
        });
    }

    public interface VoiceDataListener {
        void onVoiceData(VoiceData[] voices);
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
            voices[i].SecondLine = records.get(i).get("secondLine");
            voices[i].bIsSelected = voices[i].Id.equals(selected);
        }
        return voices;
    }

    /**
     * Chooses the voice at the index of the voice list. A recorded prompt set in use (config 588)
     * stays selected: the fallback voice of a set is chosen through here too.
     */
    public void setVoice(int index, boolean playSample) {
        VoiceData[] voices = voices();
        if (index >= 0 && index < voices.length) {
            NativeEngine.get().setUser("voiceId", voices[index].Id);
            NativeEngine.get().setUser("customPrompt", "");
        }
    }
}
