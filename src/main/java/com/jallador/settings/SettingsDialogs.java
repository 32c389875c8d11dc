package com.jallador.settings;

import android.content.Context;

import com.jallador.ui.SettingsDialog;

/** Opens the settings dialogs. */
public final class SettingsDialogs {
    private SettingsDialogs() {
    }

    /** A single-choice list; selected is the index shown as chosen, -1 for none. */
    public static SettingsDialog showSelection(Context context, String title, String[] items, int selected,
                                               SettingsSelectionListener listener) {
        SettingsDialog dialog = new SettingsDialog(context, title, items, selected, listener);
        dialog.show();
        return dialog;
    }
}
