/*
 * Stand-in for the Play services availability check (obfuscated name
 * com.google.android.gms.common.h), which is not served: 0 when the Play services package is
 * installed, 1 (missing) otherwise.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public final class h {
    private h() {
    }

    public static int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
