/*
 * Holds the open intent and an optional theme color, filled either from a builder or from a
 * Bundle.
 */
package com.jallador.sdk;

import android.app.PendingIntent;
import android.os.Bundle;

class SdkOptionsBase
{
    final PendingIntent openIntent;
    final Integer themeColor;

    abstract static class SdkOptionsBaseBuilder<T extends SdkOptionsBaseBuilder>
    {
        PendingIntent openIntent;
        Integer themeColor;

        public T setThemeColor(int color) {
            themeColor = color;

            // The unchecked cast returns the concrete builder type, so chained setters keep the
            // subclass.
            return (T) this;
        }
    }


    SdkOptionsBase(SdkOptionsBaseBuilder builder) {
        this.openIntent = builder.openIntent;
        this.themeColor = builder.themeColor;
    }


    SdkOptionsBase(Bundle data) {
        this.openIntent = (PendingIntent) data.getParcelable( "openMeIntent" );
        // A missing key leaves themeColor null rather than 0, so an unset color differs from any
        // real one.
        this.themeColor = data.containsKey( "themeColor" ) ? data.getInt( "themeColor" ) : null;
    }
}
