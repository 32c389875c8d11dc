/*
 * Decides whether the app runs in vanagon mode and remembers the answer in static fields backed by
 * SharedPreferences. A set vanagonActive flag wins outright. Otherwise a cached true is rechecked
 * with the SDK, and anything else goes to resolveVanagonMode, which asks the SDK only when the
 * launch intent came from the Gearhead referrer or the stored flag is true. setVanagonActive also
 * asks the navigation notifier to update and, when turning on, finishes MainActivity.
 */
package com.jallador.android_auto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallador.AppService;
import com.jallador.NativeManager;

public class CarModeHelper {
    /**
     * While vanagonActive is set this returns true without any check. A cached true is compared
     * with a fresh SDK result, and the store is corrected if they differ.
     */
    public static boolean isVanagonModeResolved(Context context, Intent intent) {
      if (vanagonActive) {
        return true;
      }
      if (cachedVanagonMode) {
          boolean actualVanagon = com.google.android.apps.auto.sdk.b.a_2.a(context);
          if (actualVanagon != cachedVanagonMode) {
              storeVanagonMode(context, actualVanagon);
          }
          return actualVanagon;
      }
      // isVanagonMode passes a null intent, so there only a true stored flag can trigger a fresh
      // SDK check. Example: stored false with a null intent stores false and returns false.
      return resolveVanagonMode(context, intent);
    }

  public static boolean isVanagonMode(Context context) {
    return isVanagonModeResolved(context, null);
  }

  public static boolean isCarConnected() {
    return isVanagonMode(AppService.getAppContext()) || AppService.getCarActivity() != null;
  }

  public static boolean isVanagonActive() {
    return vanagonActive;
  }

  private static boolean resolveVanagonMode(Context context, Intent intent) {
    boolean vanagonMode = false;
    if (isReferredByGearhead(intent) || readStoredVanagonMode(context)) {
        // The SDK answer is written back, so a stale stored true is corrected to false here.
        vanagonMode = com.google.android.apps.auto.sdk.b.a_2.a(context);
        storeVanagonMode(context, vanagonMode);
    } else {
        storeVanagonMode(context, false);
    }

    return vanagonMode;
  }

  static void setVanagonActive(boolean active) {
    vanagonActive = active;
    // NativeManager or its nav bar manager can be null, and then the update is skipped.
    if(NativeManager.getInstance() != null && NativeManager.getInstance().getNavBarManager() != null) {
       NativeManager.getInstance().getNavBarManager().getAndroidAutoNotificationManager().updateNotification();
    }
    if (active && AppService.getMainActivity() != null) {
      AppService.getMainActivity().finish();
    }
  }

  static void refreshNotification() {
    if(NativeManager.getInstance() != null && NativeManager.getInstance().getNavBarManager() != null) {
      // cancelNotification clears the navigation notification together with all other
      // notifications of the app.
      NativeManager.getInstance().getNavBarManager().getAndroidAutoNotificationManager().cancelNotification();
    }    
  }
  
  private static boolean vanagonActive;

  /**
   * Checks if the intent was referred by Gearhead.
   */
  private static boolean isReferredByGearhead(Intent intent) {
    // Needs a non-null intent whose referrer extra, converted to a string, exactly equals the
    // Gearhead app referrer URI.
    return (intent != null)
        && intent.hasExtra("android.intent.extra.REFERRER_NAME")
        && "android-app://com.google.android.projection.gearhead".equals(
            intent.getExtras().get("android.intent.extra.REFERRER_NAME") .toString());
  }

  private static boolean prefsInitialized = false;
  private static boolean cacheDirty = false;
  private static boolean cachedVanagonMode;

  private static boolean readStoredVanagonMode(Context context) {
    // After a store sets cacheDirty, the next read clears it and rereads the preferences once;
    // later reads return cachedVanagonMode. Before any store, every read goes to the preferences,
    // with false as the default.
    if (prefsInitialized) {
      if (!cacheDirty) {
        return cachedVanagonMode;
      }
      cacheDirty = false;
    }
    SharedPreferences prefs = context.getSharedPreferences("com.jallador.vanagon_info", Context.MODE_PRIVATE);
    return prefs.getBoolean("IS_VANAGON_MODE", false);
  }

  private static void storeVanagonMode(Context context, boolean isVanagonMode) {
    // Writes only on the first store or when the value changes. commit() writes synchronously
    // before the cache fields are updated.
    if (!prefsInitialized  || isVanagonMode != cachedVanagonMode) {
        SharedPreferences prefs =
            context.getSharedPreferences("com.jallador.vanagon_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("IS_VANAGON_MODE", isVanagonMode);

        prefsEditor.commit();
        prefsInitialized = true;
        cacheDirty = true;
        cachedVanagonMode = isVanagonMode;
    }
  }
}
