package com.jallador.settings;

/** A selection listener that also hears when the dialog is closed without a pick. */
public interface SettingsCancelListener {
    void onCancel();
}
