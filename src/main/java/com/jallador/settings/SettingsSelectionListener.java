package com.jallador.settings;

/** Hears the index picked in a single-choice settings dialog. */
public interface SettingsSelectionListener {
    void onOptionSelected(int index);
}
