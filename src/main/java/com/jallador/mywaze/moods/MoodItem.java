package com.jallador.mywaze.moods;

import android.graphics.drawable.Drawable;

/** A row of the moods list: a mood (name, caption, picture) or a group's header (no name). */
class MoodItem {
    String name;
    String caption;
    Drawable icon;
    boolean isHeader;
    boolean isEnabled;
    boolean isFirst;
    boolean isLast;

    MoodItem(String name, String caption, Drawable icon, boolean isHeader, boolean isEnabled,
             boolean isFirst, boolean isLast) {
        this.name = name;
        this.caption = caption;
        this.icon = icon;
        this.isHeader = isHeader;
        this.isEnabled = isEnabled;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }
}
