/*
 * Lists the available navigation voices and applies the one the user taps; it can optionally list
 * only voices that have no second display line. onCreate asks SettingsNativeManager for the voice
 * array. Its callback builds SettingsValue rows, stores them in the values field and passes them
 * to the adapter. The click listener reads that same field, so taps that come before the callback
 * has delivered voices are ignored. Picking a voice returns RESULT_OK and closes the screen.
 */
package com.jallador.settings;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallador.ConfigManager;
import com.jallador.R;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.DisplayUtils;
import com.jallador.view.title.TitleBar;
import com.jallador.voice.VoiceData;

import java.util.ArrayList;
import java.util.List;

public class SettingsNavigationGuidanceActivity extends BaseActivity {
    /**
     * Null until the voice callback runs. It is shared by the callback and the click listener, and
     * it holds only the rows that passed the filter.
     */
    private SettingsValue[] values = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no intent or no extra, the list is not filtered.
        final boolean filterPrompts = getIntent() != null && getIntent().getBooleanExtra("filter_only_prompts", false);

        this.setContentView(R.layout.settings_values);

        TitleBar toolbar = (TitleBar) findViewById(R.id.theTitleBar);
        toolbar.init(this, 3808);

        final SettingsValueAdapter valueAdapter = new SettingsValueAdapter(this);

        final SettingsNativeManager instance = SettingsNativeManager.getInstance();

        final ListView listView = (ListView) findViewById(R.id.settingsValueList);

        instance.getVoices(new SettingsNativeManager.VoiceDataListener() {
            @Override
            public void onVoiceData(VoiceData[] voices) {
                List<SettingsValue> values = new ArrayList<>();
                for (int i = 0; i < voices.length; i++) {
                    // With filtering on, only voices whose SecondLine is null or empty are kept.
                    if (!filterPrompts || TextUtils.isEmpty(voices[i].SecondLine)) {
                        SettingsValue value = new SettingsValue(voices[i].Name, voices[i].Name, voices[i].bIsSelected);
                        value.display2 = voices[i].SecondLine;
                        // Stores the position in the full voice array, because list positions
                        // shift after filtering. With voices A, B (which has a second line) and C,
                        // the list shows A and C, and tapping position 1 passes index 2 to
                        // setVoice.
                        value.index = i;
                        values.add(value);
                    }
                }

                SettingsNavigationGuidanceActivity.this.values = new SettingsValue[values.size()];
                values.toArray(SettingsNavigationGuidanceActivity.this.values);
                valueAdapter.setValues(SettingsNavigationGuidanceActivity.this.values);
                listView.invalidateViews();
            }
        });
        listView.setAdapter(valueAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                if (SettingsNavigationGuidanceActivity.this.values != null) {
                    // turn off custom prompts if turning on the default TTS
                    if (!filterPrompts) {
                        ConfigManager.getInstance().setConfigValueString(588, "");
                        AnalyticsEvent.create("CUSTOM_PROMPTS_SWITCH_OFF").send();
                    }

                    instance.setVoice(SettingsNavigationGuidanceActivity.this.values[pos].index, false);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // The ripple selector is applied only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DisplayUtils.setRippleSelector(listView);
        }

    }
}
