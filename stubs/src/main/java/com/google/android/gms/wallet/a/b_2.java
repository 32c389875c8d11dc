/*
 * Stand-in for the Play services wallet's widget options (obfuscated name
 * com.google.android.gms.wallet.a.b), which are not served: they hold the widget's theme.
 */
package com.google.android.gms.wallet.a;

public class b_2 {
    int theme;

    public b_2 a(int theme) {
        this.theme = theme;
        return this;
    }
}
