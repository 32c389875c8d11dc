package com.jallador.sharedui;

import android.graphics.Bitmap;

import com.jallador.sharedui.Analytics.EventBuilder;
import com.jallador.sharedui.ConfigKeys.CarpoolConfigKeys;
import com.jallador.sharedui.ConfigKeys.ConfigKey;
import com.jallador.sharedui.ConfigKeys.IntConfigKey;

import java.util.Locale;

/** Provides localized strings for shared UI and an image loading mechanism. */
public abstract class Localizer {
  /**
   * a static null instance that we can return so getInstance returns a single instance always and
   * so no null checks are required anywhere.
   */
  private static Localizer defaultInstance = new Localizer() {
    @Override public String getString(int id) {
      return "";
    }

    @Override public String getFormattedString(int id, Object... args) {
      return "";
    }

    @Override public String getPluralString(int id) {
      return "";
    }

    @Override public void loadImage(String url, int width, int height, ImageCallback callback) {
    }

    @Override public String getStringConfig(CarpoolConfigKeys key) {
      return "";
    }

    @Override public long getIntConfig(IntConfigKey key) {
      return 0;
    }

    @Override public void setIntConfig(IntConfigKey key, long value) {
    }

    @Override public void setBooleanConfig(ConfigKey key, boolean value) {
    }

    @Override public boolean getBooleanConfig(ConfigKey key) {
      return false;
    }

    @Override public void setEventListener(EventBuilder listener) {
    }

    @Override public void setTrackingId(final String message) {
    }

    @Override public void clearTrackingId(final String message) {
    }

    @Override public String getOptionalString(int id) {
      // Unlike getString, this returns null rather than "". Callers must null-check the result.
      return null;
    }

    @Override public void addConfigListener(final IntCallback listener) {

    }

    @Override public void removeConfigListener(final IntCallback listener) {

    }

    @Override public Locale getLocale() {
      return new Locale("");
    }

    @Override public boolean isFeatureEnabled() {
      return false;
    }
  };


  /** Receives a loaded image. */
  public interface ImageCallback {
    public void onBitmapLoaded(Bitmap bitmap);
  }

  /**
   * Delivers an int, while getIntConfig returns long. Values beyond the int range cannot pass
   * through this callback unchanged.
   */
  public interface IntCallback {
    public void onValue(int value);
  }

  /** Receives a single result. */
  public interface Callback<T> {
    public void onResult(T result);
  }

  /**
   * A null value means no real implementation is set, and getInstance falls back to
   * defaultInstance.
   */
  private static Localizer instance = null;

  /**
   * Never returns null. Before setInstance, or after setInstance(null), this returns the no-op
   * defaultInstance.
   */
  public static Localizer getInstance() {
    return instance != null ? instance : defaultInstance;
  }

  public static void setInstance(Localizer instance) {
    Localizer.instance = instance;
  }

  /** Returns the string registered with the given StringRes id. */
  public abstract String getString(int id);

  /**
   * May return null when no string is registered for the id.
   */
  public abstract String getOptionalString(int id);

  /**
   * The second parameter is of type Object so that the var args can accept both numbers and
   * Strings.
   */
  public abstract String getFormattedString(int id, Object... args);

  public abstract String getPluralString(int id);

  /** Loads the image from a url and hands it to the callback. */
  public abstract void loadImage(
      String url, int maxWidth, int maxHeight, ImageCallback callback);

  public abstract String getStringConfig(CarpoolConfigKeys key);

  /**
   * Returns long. Callers narrowing to int must handle larger values themselves.
   */
  public abstract long getIntConfig(IntConfigKey key);

  public abstract void setIntConfig(IntConfigKey key, long value);

  public abstract void setBooleanConfig(final ConfigKey key, final boolean value);

  public abstract boolean getBooleanConfig(final ConfigKey key);

  public abstract void setEventListener(EventBuilder listener);

  public abstract void setTrackingId(final String message);

  public abstract void clearTrackingId(final String message);

  public abstract void addConfigListener(IntCallback listener);

  public abstract void removeConfigListener(IntCallback listener);

  public abstract Locale getLocale();

  public abstract boolean isFeatureEnabled();
}
