package com.jallador.view.popups;

import android.content.Context;

/** The map popups' base; here only its lookup of an alert icon by the engine's icon name. */
public class BasePopup2 {
    /** The drawable named like the icon (any case, without ".png"), or 0. */
    public static int iconResource(Context context, String iconName) {
        String name = iconName.toLowerCase(java.util.Locale.US).replace(".png", "");
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
