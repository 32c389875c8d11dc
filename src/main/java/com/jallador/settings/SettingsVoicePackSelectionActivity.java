/*
 * fill builds the rows and keeps recorded in the same order, so a list position maps to a voice
 * name: position 0 is the built-in voices, positions 1 to n are recorded.get(position - 1), and
 * position n + 1 records a new one. A tap on a recorded row stores its name as the selected set
 * and closes with RESULT_OK. A long press on a recorded row opens it for editing. Every child page
 * started here comes back through onActivityResult, which refills the list.
 */
package com.jallador.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallador.ConfigManager;
import com.jallador.R;
import com.jallador.config.ConfigValues;
import com.jallador.engine.NativeEngine;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

import java.util.List;

/**
 * The voice that guides the drive: the built-in voices (on their own page), the voices the user
 * recorded (a tap speaks with one, a long press edits it) and a row that records a new one.
 */
public class SettingsVoicePackSelectionActivity extends BaseActivity {
    /**
     * Built at construction with the activity as its context, before onCreate runs.
     */
    private final SettingsValueAdapter adapter = new SettingsValueAdapter(this);
    /**
     * Replaced on every fill; both click listeners read it, so it must match the rows the adapter
     * shows.
     */
    private List<String> recorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_values);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, 5529);
        ListView list = (ListView) findViewById(R.id.settingsValueList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two recorded voices, the rows are 0 built-in, 1 and 2 recorded, and 3 new;
                // position 3 is greater than 2, so it opens the recorder.
                if (position == 0) {
                    startActivityForResult(new Intent(SettingsVoicePackSelectionActivity.this,
                            SettingsNavigationGuidanceActivity.class), 0);
                } else if (position > recorded.size()) {
                    startActivityForResult(new Intent(SettingsVoicePackSelectionActivity.this,
                            SettingsCustomPrompts.class), 0);
                } else {
                    // The stored name is the same string fill compares against when it marks the
                    // chosen row.
                    ConfigManager.getInstance().setConfigValueString(ConfigValues.CONFIG_VALUE_CUSTOM_PROMPTS_SELECTED_UUID,
                            recorded.get(position - 1));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 and the last row are not edited; returning false leaves the press
                // unhandled.
                if (position < 1 || position > recorded.size()) {
                    return false;
                }
                String name = recorded.get(position - 1);
                // The name is passed as both name and uuid, because fill keeps only names.
                startActivityForResult(new Intent(SettingsVoicePackSelectionActivity.this, SettingsCustomPrompts.class)
                        .putExtra("EXTRA_EDIT_MODE", true).putExtra("EXTRA_SET_NAME", name)
                        .putExtra("EXTRA_SET_UUID", name), 0);
                return true;
            }
        });
        fill();
    }

    private void fill() {
        recorded = NativeEngine.get().navigation().getCustomVoices();
        String selected = SettingsNativeManager.getInstance().getSelectedCustomPromptNTV();
        // Two more than the voices: the built-in row comes first and the new-recording row comes
        // last.
        SettingsValue[] values = new SettingsValue[recorded.size() + 2];
        // The built-in row shows as chosen when no recorded set is selected, that is, when the
        // stored uuid is empty.
        values[0] = new SettingsValue("", DisplayStrings.displayString(3808), selected.isEmpty());
        for (int i = 0; i < recorded.size(); i++) {
            values[i + 1] = new SettingsValue(recorded.get(i), recorded.get(i), recorded.get(i).equals(selected));
        }
        // The new-recording row is never marked as chosen.
        values[values.length - 1] = new SettingsValue("", DisplayStrings.displayString(3975), false);
        adapter.setValues(values);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refilled whatever the result, even on cancel, so a set that was recorded, edited or
        // chosen elsewhere shows up at once.
        fill();
    }
}
