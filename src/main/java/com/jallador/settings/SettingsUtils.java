package com.jallador.settings;

import android.view.View;

import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;

/** Joins a settings row to a single-choice dialog of options. */
public final class SettingsUtils {
    private SettingsUtils() {
    }

    /** Answers the index of the option that is chosen now. */
    public interface IndexProvider {
        int getSelectedIndex();
    }

    /**
     * The row shows the chosen option's label; a tap opens the options titled by titleId, with the
     * chosen one marked, and the listener hears the pick.
     */
    public static void setupSelectionSetting(WazeSettingsView row, final IndexProvider provider, final int titleId,
                                             final String[] labels, String[] values,
                                             final SettingsSelectionListener listener) {
        row.setValueText(labels[provider.getSelectedIndex()]);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsDialogs.showSelection(v.getContext(), DisplayStrings.displayString(titleId), labels,
                        provider.getSelectedIndex(), listener);
            }
        });
    }
}
