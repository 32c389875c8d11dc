/*
 * Stand-in for the car projection host SDK's drawer menu row (obfuscated name j) and its builder.
 * Called members only.
 */
package com.google.android.apps.auto.sdk;

import android.graphics.Bitmap;

public final class j {
    /** Row type of a row that opens a sub-menu. */
    public static final int TYPE_SUBMENU = 2;

    final String title;
    final String subtitle;
    final Bitmap icon;
    final int iconRes;
    final int type;

    private j(a b) {
        title = b.title;
        subtitle = b.subtitle;
        icon = b.icon;
        iconRes = b.iconRes;
        type = b.type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public static final class a {
        private String title;
        private String subtitle;
        private Bitmap icon;
        private int iconRes;
        private int type;

        public a() {
        }

        public a(j row) {
            title = row.title;
            subtitle = row.subtitle;
            icon = row.icon;
            iconRes = row.iconRes;
            type = row.type;
        }

        public a a(Bitmap icon) {
            this.icon = icon;
            return this;
        }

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

        /** An icon resource; 0 for none. */
        public a b(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public j a() {
            return new j(this);
        }
    }
}
