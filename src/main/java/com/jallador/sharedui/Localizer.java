/*
 * An abstract bridge through which the shared UI asks the host for localized strings, images,
 * config values, analytics and logging. The host installs its subclass with setInstance. Until
 * then, or after setInstance(null), getInstance returns a built-in fallback whose lookups return
 * empty strings, zero, false or null and whose setters and loggers do nothing. The non-abstract
 * hooks for plural and optional strings, listeners, RTL, display strings and fonts either delegate
 * to getString or do nothing unless a subclass overrides them. The short methods at the end
 * forward to these core methods under other names.
 */
package com.jallador.sharedui;

import android.graphics.Bitmap;

import com.jallador.sharedui.UiAnalytics.EventBuilder;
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

    // The callback is never invoked, so a caller waiting for an image from the fallback never
    // receives one.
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

    @Override public void trackEvent(EventBuilder listener) {
    }

    @Override public void logInfo(final String message) {
    }

    @Override public void logError(final String message) {
    }

    @Override public String getOptionalString(int id) {
      // Unlike the base default, which delegates to getString, the fallback returns null here, so
      // callers must handle a missing string.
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
    public void onImageLoaded(Bitmap bitmap);
  }

  public interface IntCallback {
    public void onValue(int value);
  }

  /** Receives a single result. */
  public interface Callback<T> {
    public void onResult(T result);
  }

  /**
   * Null until the host calls setInstance; getInstance serves the fallback meanwhile.
   */
  private static Localizer instance = null;

  public static Localizer getInstance() {
    return instance != null ? instance : defaultInstance;
  }

  public static void setInstance(Localizer instance) {
    // Passing null restores the fallback. Code that already holds the old instance keeps using it.
    Localizer.instance = instance;
  }

  /** Returns the string registered with the given StringRes id. */
  public abstract String getString(int id);

  /**
   * Without an override, a missing string comes back as whatever getString returns, not null.
   */
  public String getOptionalString(int id) { return getString(id); }

  /**
   * The second parameter is of type Object so that the var args can accept both numbers and
   * Strings.
   */
  public abstract String getFormattedString(int id, Object... args);

  /**
   * Returns the singular text unless a subclass overrides it.
   */
  public String getPluralString(int id) { return getString(id); }

  /** Loads the image from a url and hands it to the callback. */
  public abstract void loadImage(
      String url, int maxWidth, int maxHeight, ImageCallback callback);

  public abstract String getStringConfig(CarpoolConfigKeys key);

  public abstract long getIntConfig(IntConfigKey key);

  public abstract void setIntConfig(IntConfigKey key, long value);

  public abstract void setBooleanConfig(final ConfigKey key, final boolean value);

  public abstract boolean getBooleanConfig(final ConfigKey key);

  public abstract void trackEvent(EventBuilder listener);

  public abstract void logInfo(final String message);

  public abstract void logError(final String message);

  /**
   * Config listeners are dropped unless a subclass overrides both methods.
   */
  public void addConfigListener(IntCallback listener) { }

  public void removeConfigListener(IntCallback listener) { }

  public abstract Locale getLocale();

  public boolean isFeatureEnabled() { return false; }

  /** Hears a change of the app's language. */
  public interface LocaleChangeListener {
    void onLocaleChanged(int event);
  }

  /**
   * Locale listeners are also dropped by default, so registering one has no effect unless a
   * subclass keeps it.
   */
  public void registerListener(LocaleChangeListener listener) {
  }

  public void unregisterListener(LocaleChangeListener listener) {
  }

  public boolean isRtl() {
    return false;
  }

  /** The text of a raw display string id of the host. */
  public String getDisplayString(int id) {
    return "";
  }

  /** The asset path of a font id; null when unknown. */
  public String getFontPath(int fontId) {
    return null;
  }

  // The same lookups under the names that the library's callers use.
  public static Localizer get() { return getInstance(); }
  public static Localizer the() { return getInstance(); }
  public static Localizer instance() { return getInstance(); }
  /**
   * A call with no extra arguments, such as getString(id), still resolves to the one-argument
   * abstract getString, because Java prefers the fixed-arity overload. Only calls with arguments
   * reach getFormattedString.
   */
  public String getString(int id, Object... args) { return getFormattedString(id, args); }
  public String formatString(int id, Object... args) { return getFormattedString(id, args); }
  public String format(int id, Object... args) { return getFormattedString(id, args); }
  /**
   * Chooses by argument count: get(id) uses getString, while get(id, 3) formats with
   * getFormattedString.
   */
  public String get(int id, Object... args) { return args.length == 0 ? getString(id) : getFormattedString(id, args); }
  public String localize(int id) { return getString(id); }
  public String getText(int id) { return getString(id); }
  public long getConfigValue(IntConfigKey key) { return getIntConfig(key); }
  public long getConfigValueLong(IntConfigKey key) { return getIntConfig(key); }
  public long getInt(IntConfigKey key) { return getIntConfig(key); }
  public long getLong(IntConfigKey key) { return getIntConfig(key); }
  public long getValue(IntConfigKey key) { return getIntConfig(key); }
  /**
   * Overloads getConfigValue by key type: an IntConfigKey returns a long, a CarpoolConfigKeys
   * returns a string.
   */
  public String getConfigValue(CarpoolConfigKeys key) { return getStringConfig(key); }
  public long getConfigNumber(IntConfigKey key) { return getIntConfig(key); }
  public void setConfigValue(IntConfigKey key, long value) { setIntConfig(key, value); }
  public void setConfigNumber(IntConfigKey key, long value) { setIntConfig(key, value); }
  public boolean isEnabled(ConfigKey key) { return getBooleanConfig(key); }
  public boolean isFlagEnabled(ConfigKey key) { return getBooleanConfig(key); }
  public boolean isConfigEnabled(ConfigKey key) { return getBooleanConfig(key); }
  public boolean getConfigFlag(ConfigKey key) { return getBooleanConfig(key); }
  public boolean getConfigBoolean(ConfigKey key) { return getBooleanConfig(key); }
  public boolean getConfig(ConfigKey key) { return getBooleanConfig(key); }
  public boolean getBoolean(ConfigKey key) { return getBooleanConfig(key); }
  public void track(EventBuilder event) { trackEvent(event); }
  public void log(String message) { logInfo(message); }
  /**
   * Warnings and debug messages both go to logInfo; only report reaches logError.
   */
  public void logWarning(String message) { logInfo(message); }
  public void logDebug(String message) { logInfo(message); }
  public void report(String message) { logError(message); }
}
