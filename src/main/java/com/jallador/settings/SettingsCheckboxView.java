package com.jallador.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A check box row of a settings screen. */
public class SettingsCheckboxView extends CheckBox {
    public SettingsCheckboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the box; the change listener hears it as it hears a tap. */
    public void setValue(boolean checked) {
        setChecked(checked);
    }
}
