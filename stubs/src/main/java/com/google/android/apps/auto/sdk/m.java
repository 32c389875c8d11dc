/*
 * Stand-in for the car projection host SDK's search result row (obfuscated name m) and its
 * builder. Called members only.
 */
package com.google.android.apps.auto.sdk;

import android.os.Bundle;

public final class m {
    private final String title;
    private final String subtitle;
    private final int type;
    private final int iconRes;
    private final Bundle extras;

    private m(a b) {
        title = b.title;
        subtitle = b.subtitle;
        type = b.type;
        iconRes = b.iconRes;
        extras = b.extras == null ? new Bundle() : b.extras;
    }

    /** The row's extras. */
    public Bundle a() {
        return extras;
    }

    /** The row's title. */
    public String b() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public static final class a {
        private String title;
        private String subtitle;
        private int type;
        private int iconRes;
        private Bundle extras;

        public a a(String title) {
            this.title = title;
            return this;
        }

        public a b(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public a a(int type) {
            this.type = type;
            return this;
        }

        public a b(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public a a(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public m a() {
            return new m(this);
        }
    }
}
