package com.solrelio.wrapper.weblink.utils;

import android.content.Context;

/** Facts about the app that uses the SDK. */
public final class AppUtils
{
    private AppUtils()
    {
    }

    /** The app's label, or its package name when it has none. */
    public static String getAppName(Context context)
    {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label != null && label.length() > 0 ? label.toString() : context.getPackageName();
    }
}
