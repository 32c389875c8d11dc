/*
 * Backs the shared UI layer's Localizer hooks with app services: display strings, config values,
 * image loading, analytics, logging, font paths, locale and locale-change listeners. String
 * lookups turn an Android resource id into a DisplayStrings constant by reflection and then ask
 * NativeManager for the language text. Config accessors likewise use a key's enum name to find a
 * ConfigValues constant. Locale listeners are wrapped as MainActivity event listeners and kept in
 * a map so they can later be detached. Most reflection failures give back a default instead of
 * throwing.
 */
package com.jallador;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallador.analytics.AnalyticsHelper;
import com.jallador.config.ConfigValues;
import com.jallador.ui.BaseActivity;
import com.jallador.settings.SettingsNativeManager;
import com.jallador.sharedui.ConfigKeys;
import com.jallador.sharedui.Localizer;
import com.jallador.sharedui.UiAnalytics;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.ImageLoader;

import java.util.HashMap;
import java.util.Locale;

class AppUiBridge extends Localizer {

    /**
     * Used only by getString for the language lookup; isRtl reads the NativeManager singleton
     * instead.
     */
    final NativeManager nativeManager;

    public AppUiBridge(NativeManager nativeManager) {
        this.nativeManager = nativeManager;
    }

    // Maps an Android string resource to the DisplayStrings entry of the same name ("DS_" + entry name).
    @Override
    public String getString(int resId) {
        Context context = AppService.getAppContext();
        // Without an app context, an empty string is returned. A string with no DS_ field is the
        // resource's own text.
        if (context == null) {
            return "";
        }
        int resource;
        // For example, a resource whose entry name is "title" looks for the field DS_title. An id
        // with no resource makes getResourceEntryName throw, and that is not caught here.
        String name = "DS_" + context.getResources().getResourceEntryName(resId);
        try {
            // Reads a static int field, so the instance argument is null.
            resource = DisplayStrings.class.getField(name).getInt(null);
        } catch (NoSuchFieldException e) {
            return context.getString(resId);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // Callers get null rather than text on this path.
            return null;
        }
        // Any DS_ value of 5734 or more skips the native lookup and returns this marker text
        // instead.
        if (resource >= 5734)
            return "!!! Error !!!";
        
        return nativeManager.getLanguageString(resource);
    }

    @Override
    public String getFormattedString(int resId, Object... args) {
        // String.format uses the JVM default locale here, not getLocale().
        return String.format(getString(resId), args);
    }

    @Override
    public String getDisplayString(int id) {
        // This is the reverse of getString's bound: only ids below 5734 reach
        // DisplayStrings.displayString.
        if (id >= 5734)
            return "You are using displayString() instead of resString()!";
        return DisplayStrings.displayString(id);
    }

    @Override
    public void loadImage(String url, int targetWidth, int targetHeight, final ImageCallback callback) {
        // A null or empty url, or a failed load, is reported as onImageLoaded(null), so callers get a
        // single callback shape for success and failure.
        if (url != null && !url.isEmpty()) {
            ImageLoader.getInstance().loadImage(
                    url,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap, Object o, long l) {
                            // Each branch checks callback for null, so a null callback is accepted
                            // and the result is dropped.
                            if (callback != null)
                                callback.onImageLoaded(bitmap);
                        }

                        @Override
                        public void onFailed(Object o, long l) {
                            if (callback != null)
                                callback.onImageLoaded(null);
                        }
                    }, url, targetWidth, targetHeight, null);
        } else {
            if (callback != null)
                callback.onImageLoaded(null);
        }
    }

    @Override
    public String getStringConfig(ConfigKeys.CarpoolConfigKeys key) {
        String value = null;
        try {
            // The key's enum constant name must match a static int field of ConfigValues; an
            // unknown name leaves the result null.
            int resource = ConfigValues.class.getField(key.name()).getInt(null);
            value = ConfigValues.getStringValue(resource);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return value;
    }

    @Override
    public long getIntConfig(ConfigKeys.IntConfigKey key) {
        // An unknown key reads as 0.
        long value = 0;
        try {
            int resource = ConfigValues.class.getField(key.name()).getInt(null);
            value = ConfigValues.getIntValue(resource);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return value;
    }

    @Override
    public void setIntConfig(ConfigKeys.IntConfigKey key, long value) {
        try {
            int resource = ConfigValues.class.getField(key.name()).getInt(null);
            // The long is narrowed to int, so values outside the int range wrap; for example
            // 4294967297 is stored as 1.
            ConfigValues.setIntValue(resource, (int) value);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }

    @Override
    public void setBooleanConfig(ConfigKeys.ConfigKey key, boolean value) {
        // An unknown key is skipped silently, with no write.
        try {
            int resource = ConfigValues.class.getField(key.name()).getInt(null);
            ConfigValues.setBoolValue(resource, value);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }

    @Override
    public boolean getBooleanConfig(ConfigKeys.ConfigKey key) {
        // An unknown key reads as false.
        boolean value = false;
        try {
            int resource = ConfigValues.class.getField(key.name()).getInt(null);
            value = ConfigValues.getBoolValue(resource);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return value;
    }

    // Parameters are sent as two "|"-separated lists of names and values.
    @Override
    public void trackEvent(UiAnalytics.EventBuilder builder) {
        // With no parameters, the event is logged by name alone.
        if (builder.params.isEmpty()) {
            AnalyticsHelper.logSimpleEvent(builder.event.name());
        } else {
            String params = "";
            String values = "";

            int i = 0;
            // Names and values are appended in the same pass, so position n in one list matches
            // position n in the other. For example, params {A=1, B=2} give "A|B" and "1|2", in the
            // map's keySet order.
            for (UiAnalytics.EventParam key : builder.params.keySet()) {
                if (i > 0) {
                    params += "|";
                    values += "|";
                }

                String name = key.name();
                params += name;
                // String concatenation turns a null value into the text "null".
                values += builder.params.get(key);
                i++;
            }
            AnalyticsHelper.logEventWithText(builder.event.name(), params, values);
        }
    }

    @Override
    public void logInfo(String message) {
        com.jallador.Logger.info(message);
    }

    @Override
    public void logError(String message) {
        com.jallador.Logger.error(message);
    }

    @Override
    public String getFontPath(int fontId) {
        String path = null;
        // Ids outside 1 to 23 fall through and return null.
        switch (fontId) {
            case 1:
                path = "fonts/Roboto-Regular.ttf";
                break;
            case 2:
                path = "fonts/Roboto-Black.ttf";
                break;
            case 3:
                path = "fonts/Roboto-Bold.ttf";
                break;
            case 4:
                path = "fonts/Roboto-Light.ttf";
                break;
            case 5:
                path = "fonts/Roboto-Medium.ttf";
                break;
            case 6:
                path = "fonts/RobotoCondensed-Regular.ttf";
                break;
            case 7:
                path = "fonts/RobotoCondensed-Bold.ttf";
                break;
            case 8:
                path = "fonts/RobotoCondensed-Light.ttf";
                break;
            case 9:
                path = "fonts/RobotoSlab-Regular.ttf";
                break;
            case 10:
                path = "fonts/RobotoSlab-Bold.ttf";
                break;
            case 11:
                path = "fonts/ProximaNova-Bold.otf";
                break;
            case 12:
                path = "fonts/proximanova-light.otf";
                break;
            case 13:
                path = "fonts/proximanova-semibold.otf";
                break;
            case 14:
                path = "fonts/proximanova-regular.otf";
                break;
            case 15:
                path = "fonts/Roboto-Italic.ttf";
                break;
            case 16:
                path = "fonts/Roboto-BoldItalic.ttf";
                break;
            case 17:
                path = "fonts/Roboto-LightItalic.ttf";
                break;
            case 18:
                path = "fonts/Roboto-MediumItalic.ttf";
                break;
            case 19:
                path = "fonts/proximanova-extraboldit.otf";
                break;
            case 20:
                path = "fonts/proximanova-lightit.otf";
                break;
            case 21:
                path = "fonts/proximanova-semiboldit.otf";
                break;
            case 22:
                path = "fonts/proximanova-regularit.otf";
                break;
            case 23:
                path = "fonts/proximanova-extrabold.otf";
                break;
        }
        return path;
    }

    /**
     * Maps each registered locale listener to the wrapper added to MainActivity. It is created
     * lazily on the first registration made while MainActivity is active.
     */
    private HashMap<LocaleChangeListener, MainActivity.ActivityEventListener> pendingListeners;

    @Override
    public void registerListener(final LocaleChangeListener listener) {
        BaseActivity activity = AppService.getActiveActivity();
        // If the active activity is not MainActivity, the listener is not registered and is never
        // called.
        if (activity instanceof MainActivity) {
            if (pendingListeners == null)
                pendingListeners = new HashMap<>();

            MainActivity.ActivityEventListener activityListener = new MainActivity.ActivityEventListener() {
                @Override
                public void onActivityEvent(int e) {
                    // The wrapper forwards only while it is still the map's entry for this
                    // listener. A later registration of the same listener, or its removal, makes
                    // this wrapper stop forwarding, even if it stays attached to the activity.
                    if (pendingListeners != null && pendingListeners.get(listener) == this)
                        listener.onLocaleChanged(e);
                }
            };

            // A repeat registration replaces the previous wrapper in the map but does not detach
            // it from the activity.
            pendingListeners.put(listener, activityListener);
            ((MainActivity)activity).addActivityEventListener(activityListener);
        }
    }

    @Override
    public void unregisterListener(LocaleChangeListener listener) {
        // Looks up the main activity rather than the active one. The map entry is removed even
        // when it is null, and the identity check above then keeps the old wrapper silent.
        MainActivity main = AppService.getMainActivity();
        if (pendingListeners != null) {
            MainActivity.ActivityEventListener activityListener = pendingListeners.remove(listener);
            if (activityListener != null && main != null) {
                main.removeActivityEventListener(activityListener);
            }
        }
    }

    @Override
    public Locale getLocale() {
        // The language string from native settings is used as the locale's language code.
        return new Locale(SettingsNativeManager.getInstance().getLanguagesLocaleNTV());
    }

    @Override
    public boolean isRtl() {
        // Reads the singleton, not the nativeManager field.
        return NativeManager.getInstance().getLanguageRtl();
    }
}
