package com.jallador.settings;

import android.graphics.drawable.Drawable;

/**
 * One entry of a list the engine answers (a language, a gas type, a station, a mood): its stored
 * value, the texts shown for it and whether it is the chosen one. The engine fills these fields by
 * name.
 */
public class SettingsValue {
    public String value;
    public String display;
    public String display2;
    public boolean isSelected;
    public int index;
    public int type;
    public Drawable icon;
    public boolean isHeader;

    public SettingsValue(String value, String display, boolean isSelected) {
        this.value = value;
        this.display = display;
        this.isSelected = isSelected;
    }

    public SettingsValue(String value, String display, String display2, boolean isSelected) {
        this(value, display, isSelected);
        this.display2 = display2;
    }
}
