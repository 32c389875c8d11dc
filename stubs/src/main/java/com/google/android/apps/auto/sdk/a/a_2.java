/*
 * Stand-in for the car projection host SDK's car notification extender (obfuscated name a.a_2):
 * it adds to a phone notification what the car screen shows of it (texts in the car's day and
 * night colours, colours, icons, the launch intent, a turn id that makes a new card), stored in
 * the notification's extras under EXTRA_CAR where the projection host reads it.
 */
package com.google.android.apps.auto.sdk.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public final class a_2 implements NotificationCompat.Extender {
    public static final String EXTRA_CAR = "car_notification";

    private final Bundle car = new Bundle();

    /** The card id: a new id shows a new card, the same id updates it. */
    public a_2 a(long id) {
        car.putLong("id", id);
        return this;
    }

    /** Street (day colour). */
    public a_2 a(CharSequence text) {
        car.putCharSequence("street", text);
        return this;
    }

    /** Street (night colour). */
    public a_2 b(CharSequence text) {
        car.putCharSequence("street_night", text);
        return this;
    }

    /** Distance (day colour). */
    public a_2 c(CharSequence text) {
        car.putCharSequence("distance", text);
        return this;
    }

    /** Distance (night colour). */
    public a_2 d(CharSequence text) {
        car.putCharSequence("distance_night", text);
        return this;
    }

    /** ETA (day colour). */
    public a_2 e(CharSequence text) {
        car.putCharSequence("eta", text);
        return this;
    }

    /** ETA (night colour). */
    public a_2 f(CharSequence text) {
        car.putCharSequence("eta_night", text);
        return this;
    }

    /** Background colour by day. */
    public a_2 d(int color) {
        car.putInt("color", color);
        return this;
    }

    /** Background colour by night. */
    public a_2 e(int color) {
        car.putInt("color_night", color);
        return this;
    }

    /** Whether the card is shown on the car screen. */
    public a_2 a(boolean show) {
        car.putBoolean("show", show);
        return this;
    }

    /** Whether the card is shown as a heads-up over the car screen. */
    public a_2 b(boolean headsUp) {
        car.putBoolean("heads_up", headsUp);
        return this;
    }

    /** Whether the card stays until it is replaced. */
    public a_2 c(boolean ongoing) {
        car.putBoolean("ongoing", ongoing);
        return this;
    }

    public a_2 a(Intent launch) {
        car.putParcelable("intent", launch);
        return this;
    }

    public a_2 a(Bitmap icon) {
        car.putParcelable("icon", icon);
        return this;
    }

    public a_2 b(int smallIcon) {
        car.putInt("small_icon", smallIcon);
        return this;
    }

    public a_2 c(int actionIcon) {
        car.putInt("action_icon", actionIcon);
        return this;
    }

    /** The card's priority. */
    public a_2 a(int priority) {
        car.putInt("priority", priority);
        return this;
    }

    /** Adds the car part to the builder's notification. */
    public NotificationCompat.Builder a(NotificationCompat.Builder builder) {
        return builder.extend(this);
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        builder.getExtras().putBundle(EXTRA_CAR, new Bundle(car));
        return builder;
    }
}
