/*
 * Holds the partner-app configuration that native code supplies, plus the per-package settings
 * around it. updateAppList copies the native SdkConfiguration's parallel arrays into a static map
 * of AppConfig keyed by package; getAppConfig and getPartnerAudioApps read that map, and the scope
 * bit masks decide what each app may receive or customize. Per-package choices (audio app enabled,
 * last connection time, customization consent) live in SharedPreferences, while data-agreement
 * times live as a JSON object in a ConfigManager string. Each AppConfig lazily caches its install
 * state and icon, and a package broadcast receiver clears the install cache when packages change.
 */
package com.jallador.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.DurationUtils;
import com.jallador.Logger;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ifs.callbacks.AppStartedCallback;
import com.jallador.ui.BaseActivity;
import com.jallador.sdk.audio.SpotifyManager;
import com.jallador.settings.SettingsBuilder;
import com.jallador.utils.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfiguration implements Serializable
{
    /**
     * Formatted once, as yyyyMMdd, when the class loads, and appended to icon URLs as the date
     * query value; it stays the same for the life of the process.
     */
    private static final String TIMESTAMP = new SimpleDateFormat("yyyyMMdd").format(new Date());

    public static final int CLIENT_API_TYPE_TRANSPORT = 1;
    public static final int CLIENT_API_TYPE_AUDIO = 2;

    private static final String PREF_GENERAL_SDK_SETTINGS = "com.jallador.sdk.general";
    private static final String PREF_LAST_SDK_CONNECTION_TIMESTAMP = "com.jallador.sdk.general.timestamp";
    private static final String PREF_DATA_AGREEMENT_TIMESTAMP = "com.jallador.transportation";
    private static final String PREF_AUDIO_APP_ENABLED = "com.jallador.sdk.audio.enabled";

    private static final String KEY_LAST_CONNECTED_AUDIO_SDK = "lastConnectedAudioSdk";
    private static final String PREF_TRANSPORTATION_CUSTOMIZATION_AGREED = "com.jallador.transportation.customization";

    /**
     * Scope bits: the low three select which navigation data an app gets, and higher bits enable
     * features. A scope is the OR of its bits; for example, the entries below combine
     * 1|2|4|0x200000 = 0x200007.
     */
    private static final int DATA_TURNS_AND_ETA            = 1 << 0;
    private static final int DATA_DESTINATION              = 1 << 1;
    private static final int DATA_ROUTE                    = 1 << 2;

    private static final int FEATURE_RETURN_REQUEST        = 1 << 19; /* 0x80000 */
    private static final int FEATURE_BOTTOM_DOCK_BUTTON    = 1 << 20; /* 0x100000 */
    private static final int FEATURE_AUDIO                 = 1 << 21; /* 0x200000 */

    private static final int FEATURE_CHANGE_VEHICLE_TYLE   = 1 << 18; /* 0x40000 */
    private static final int FEATURE_CHANGE_VOICE          = 1 << 17; /* 0x20000 */
    private static final int FEATURE_CHANGE_CAR            = 1 << 15; /* 0x08000 */

    /**
     * A scope of 0 means no bit is granted; any other value counts as white-listed.
     */
    private static final int SCOPE_NOT_WHITE_LISTED         = 0;
    // flags for test-only apps
    private static final int IS_TEST_APP                    = 0xC0000000;

    /**
     * Interface to notify requester that app's icon has been loaded
     * */
    public interface IconLoadCallback {
        /**
         * Each call receives its own Drawable copy, possibly later, once the icon has been loaded
         * through ImageLoader.
         */
        void onIconLoaded(Drawable icon);
    }

    private static final long serialVersionUID = 1L;

    /**
     * Built with the same constructor as the map entries, so each one starts its own icon load
     * when the class initializes.
     */
    private static final AppConfig[] DEBUG_APPS = new AppConfig[] {
            new AppConfig("com.jallador.sdk.audio.sample", "Audio Demo", DATA_TURNS_AND_ETA | DATA_DESTINATION | DATA_ROUTE | FEATURE_AUDIO),
            new AppConfig("com.jallador.sdk.audio.sample2", "Audio Demo", DATA_TURNS_AND_ETA | DATA_DESTINATION | DATA_ROUTE | FEATURE_AUDIO),
            new AppConfig("com.google.android.apps.youtube.music", "Youtube Music", DATA_TURNS_AND_ETA | DATA_DESTINATION | DATA_ROUTE | FEATURE_AUDIO),
    };

    /**
     * Parallel arrays filled by native code: index i of each array describes one app, so all four
     * must be at least as long as PackageNames.
     */
    public String[] AppNames;
    public String[] PackageNames;
    public int[] Scopes;
    public String[] InstallationUrls;
    public String AppIconBaseUrl;

    /**
     * Both are replaced by updateAppList. appConfigs stays null until the first successful load,
     * which isSdkConfigurationLoaded and getAppConfig treat as the not-loaded signal.
     */
    private static String partnerAppIconBaseUrl;
    private static Map<String, AppConfig> appConfigs;

    /**
     * Created and registered once, on the first getPartnerAudioApps call, using that call's
     * context.
     */
    private static BroadcastReceiver packageIntentReceiver;


    /**
     * True if any of the three navigation-data bits is set; for example, scope 0x200001 gives true
     * and 0x200000 gives false.
     */
    static boolean wouldSendTransportationData(int scope){
        return (scope & (DATA_TURNS_AND_ETA | DATA_DESTINATION | DATA_ROUTE)) != 0;
    }
    public static boolean shouldSendTurnsAndEta(int scope){
        return (scope & DATA_TURNS_AND_ETA) != 0;
    }
    public static boolean shouldSendFullRouteGeometry(int scope){return (scope & DATA_ROUTE) != 0;}
    public static boolean isReturnRequestSupported(int scope){return (scope & FEATURE_RETURN_REQUEST) != 0;}
    static boolean isBottomDockButtonSupported(int scope){return (scope & FEATURE_BOTTOM_DOCK_BUTTON) != 0;}
    public static boolean isCustomizeCarIconSupported(int scope){ return (scope & FEATURE_CHANGE_CAR) != 0; }
    public static boolean isCustomizeVoiceTypeSupported(int scope){ return (scope & FEATURE_CHANGE_VOICE) != 0; }
    public static boolean isCustomizeVehicleTypeSupported(int scope){ return (scope & FEATURE_CHANGE_VEHICLE_TYLE) != 0; }
    public static boolean isWhiteListed (int scope){return scope != SCOPE_NOT_WHITE_LISTED;}
    public static boolean isAudioSupported(int scope){return (scope & FEATURE_AUDIO) != 0;}
    /**
     * IS_TEST_APP covers the top two bits (0xC0000000), so a scope with bit 30 or bit 31 set
     * counts as a test app. Such apps use the installed package's own icon and are left out of
     * listings of uninstalled apps.
     */
    public static boolean isTestApp(int scope){return (scope & IS_TEST_APP) != 0;}

    /**
     * Rebuilds the map from the native configuration. The icon base URL is stored before the loop
     * because each AppConfig constructor starts its icon load through getCustomizedAppIconUrl,
     * which reads it. A later duplicate package name replaces the earlier entry. If any array is
     * missing, the previous map and base URL are kept and only an error is logged.
     */
    static synchronized void updateAppList()
    {
        SdkConfiguration sdkConfigs = NativeManager.getInstance().configGetSdkConfigurationNTV();

        if (sdkConfigs != null && sdkConfigs.PackageNames != null && sdkConfigs.AppNames != null &&
            sdkConfigs.Scopes != null && sdkConfigs.InstallationUrls != null) {
            partnerAppIconBaseUrl = sdkConfigs.AppIconBaseUrl;
            appConfigs = new HashMap<>();

            for (int i = 0; i < sdkConfigs.PackageNames.length; i++) {
                AppConfig appConfig = new AppConfig(sdkConfigs.PackageNames[i], sdkConfigs.AppNames[i], sdkConfigs.Scopes[i], sdkConfigs.InstallationUrls[i]);
                appConfigs.put(sdkConfigs.PackageNames[i], appConfig);
            }
        } else {
            Logger.error("updateAppList: t least one of the sdkConfigs is not initialized");
        }
    }

    public static synchronized boolean isSdkConfigurationLoaded() {
        return appConfigs != null;
    }

    public static synchronized List<AppConfig> getPartnerAudioApps(Context context, boolean ignoreEnabledByUser, boolean includeUninstalled)
    {
        List<AppConfig> result = new ArrayList<>();

        // Map entries are listed only once the configuration is loaded and config flag 613 is on;
        // the hard-coded entry below is checked either way.
        if (appConfigs != null && ConfigManager.getInstance().getConfigValueBool(613))
        {
            for (AppConfig currAppConfig : appConfigs.values())
            {
                if (isAudioSupported(currAppConfig.scope) && (ignoreEnabledByUser || getIsAudioAppEnabled(currAppConfig.packageName)))
                {
                    // Installed apps qualify; uninstalled ones qualify only when
                    // includeUninstalled is set and the app is not flagged as a test app.
                    if (currAppConfig.isInstalled(context) || (includeUninstalled && !isTestApp(currAppConfig.scope))) {
                        result.add(currAppConfig);
                    }
                }
            }
        }

        // SPOTIFY - hard-coded config will be added to list of audio apps at runtime
        if ((appConfigs == null || !appConfigs.keySet().contains("com.spotify.music")) && (includeUninstalled || SpotifyManager.getInstance().isInstalled())
            && (ignoreEnabledByUser || getIsAudioAppEnabled("com.spotify.music")))
        {
            // Added only when the loaded map lacks this package. For example, with the map
            // unloaded, includeUninstalled false and the package installed and enabled, the result
            // holds just this entry.
            result.add(getSpotifyAppConfig());
        }

        // Runs on every call but registers only once, so install-state caches used above get
        // cleared whenever packages are added or removed.
        registerPackageIntentReceiverIfNeeded(context);
        return result;
    }

    private static void registerPackageIntentReceiverIfNeeded(Context context)
    {
        if (packageIntentReceiver == null)
        {
            packageIntentReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    if (intent.getData() != null)
                    {
                        // For a package: URI the scheme-specific part is the package name; for
                        // example, package:com.example.app gives com.example.app.
                        String packageName = intent.getData().getEncodedSchemeSpecificPart();
                        // Unknown packages come back as a placeholder with scope 0, which fails
                        // the audio check below; only an unloaded map yields null.
                        SdkConfiguration.AppConfig appConfig = getAppConfig(packageName);
                        // Setting installed to null makes the next isInstalled call query
                        // PackageManager again.
                        if (appConfig != null)
                        {
                            // reset cache for app
                            appConfig.installed = null;

                            // if there was a change in state of audio app - notify listeners of refresh
                            if (SdkConfiguration.isAudioSupported(appConfig.scope))
                            {
                                // Only audio-capable apps trigger a refresh, because
                                // getPartnerAudioApps lists only those.
                                AudioSdkManager.getInstance().notifyListenersRefresh();
                            }
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
            // Package broadcasts carry a package: URI, and a filter with no data scheme would
            // match none of them.
            filter.addDataScheme("package");
            context.registerReceiver(packageIntentReceiver, filter);
        }
    }

    /**
     * Returns the configured entry, or null when the map is not loaded yet and pkgName is
     * non-null. A null or unknown name gets a fresh placeholder with null packageName, empty
     * appName and scope 0; callers tell it apart by packageName == null. The placeholder's icon
     * load returns at once because scope 0 lacks the audio bit.
     */
    public static synchronized AppConfig getAppConfig(String pkgName)
    {
        if (pkgName != null)
        {
            if (appConfigs == null)
            {
                return null;
            }
            if (appConfigs.containsKey(pkgName))
            {
                return appConfigs.get(pkgName);
            }
        }
        return new AppConfig(null, "", 0);
    }

    /**
     * Persists the flag (read back by isAudioSdkEnabled) and then applies it to AudioSdkManager.
     */
    public static void enableAudioSdk(boolean enable) {
        ConfigManager.getInstance().setConfigValueBool(625, enable);
        AudioSdkManager.getInstance().setAudioActive(enable);
    }

    public static boolean isAudioSdkEnabled() {
        return ConfigManager.getInstance().getConfigValueBool(625);
    }

    public static boolean getIsAudioAppEnabled(String pkgName) {
        // Packages that were never toggled count as enabled, because the default is true.
        return AppService.getAppContext().getSharedPreferences(PREF_AUDIO_APP_ENABLED, Context.MODE_PRIVATE).getBoolean(pkgName, true);
    }

    public static void setIsAudioAppEnabled(String pkgName, boolean isEnabled)
    {
        // apply() writes to disk asynchronously, but later reads in this process already see the
        // new value.
        AppService.getAppContext().getSharedPreferences(PREF_AUDIO_APP_ENABLED, Context.MODE_PRIVATE).edit().putBoolean(pkgName, isEnabled).apply();

        // also clear last-connected app flag and data-agreement shown flag
        if (!isEnabled)
        {
            // A zero timestamp removes the package's data-agreement entry, so a re-enabled app
            // fails hasValidUserAgreement until a new time is stored.
            setLastSdkConnectionTimestamp(pkgName, 0);
            setLastSdkDataAgreementShownTimestamp(pkgName, 0);
        }

        // Listeners are notified for both enabling and disabling, after the stored values change.
        AudioSdkManager.getInstance().notifyAppStateChanged(pkgName, isEnabled);
    }

    public static long getLastSdkConnectionTimestamp(String pkgName) {
        return AppService.getAppContext().getSharedPreferences(PREF_LAST_SDK_CONNECTION_TIMESTAMP, Context.MODE_PRIVATE).getLong(pkgName, 0);
    }

    public static void setLastSdkConnectionTimestamp(String pkgName, long val) {
        AppService.getAppContext().getSharedPreferences(PREF_LAST_SDK_CONNECTION_TIMESTAMP, Context.MODE_PRIVATE).edit().putLong(pkgName, val).apply();
    }

    public static String getLastConnectedAudioApp() {
        // Null when no audio app has been recorded yet.
        return AppService.getAppContext().getSharedPreferences(PREF_GENERAL_SDK_SETTINGS, Context.MODE_PRIVATE).getString(KEY_LAST_CONNECTED_AUDIO_SDK, null);
    }

    public static void setLastConnectedAudioApp(String pkgName) {
        AppService.getAppContext().getSharedPreferences(PREF_GENERAL_SDK_SETTINGS, Context.MODE_PRIVATE).edit().putString(KEY_LAST_CONNECTED_AUDIO_SDK, pkgName).apply();
    }

    /**
     * Valid while the time since the agreement was last shown fits within the window from config
     * 609, passed through DurationUtils.toMillis. For example, with a 30-day window and the
     * agreement shown 10 days ago, 10 ≤ 30 gives true. With no stored entry lastTimeShown is 0, so
     * the elapsed value is the whole current epoch time and fails any shorter window.
     */
    public static boolean hasValidUserAgreement(String pkgName) {
        long lastTimeShown = getLastSdkDataAgreementShownTimestamp(pkgName);
        long validTimeframe = DurationUtils.toMillis(ConfigManager.getInstance().getConfigValueLong(609));
        return (System.currentTimeMillis() - lastTimeShown) <= validTimeframe;
    }

    public static long getLastSdkDataAgreementShownTimestamp(String pkgName){
        long ret = 0;
        try
        {
            // Config 610 holds one JSON object mapping each package name to a time compared
            // against System.currentTimeMillis. An unparseable string and a missing key (getLong
            // throws) both give 0.
            JSONObject dataAgreementShownJson = new JSONObject(ConfigManager.getInstance().getConfigValueString(610));
            ret = dataAgreementShownJson.getLong(pkgName);
        }catch (JSONException e){}
        return ret;
    }

    public static void setLastSdkDataAgreementShownTimestamp(String pkgName, long timestamp)
    {
        JSONObject dataAgreementShownJson;
        try {
            // If the stored string does not parse, the method starts from an empty object, and
            // writing it back replaces the old string.
            dataAgreementShownJson = new JSONObject(ConfigManager.getInstance().getConfigValueString(610));
        } catch (JSONException e) {
            dataAgreementShownJson = new JSONObject();
        }

        try{
            // Values of 0 or below remove the key instead of storing it; setIsAudioAppEnabled
            // relies on this to clear an agreement.
            if (timestamp > 0) {dataAgreementShownJson.put(pkgName, timestamp); }
            else               {dataAgreementShownJson.remove(pkgName);}
        }catch (JSONException e){}

        // The whole object is written back, so entries for other packages are kept.
        ConfigManager.getInstance().setConfigValueString(610,dataAgreementShownJson.toString());
    }

    public static void setExternalAppAndType(final String externalAppPkg, final int externalAppType)
    {
        final AppStartedCallback callback = new AppStartedCallback()
        {
            @Override
            public void execute() {
                NativeManager.getInstance().SetExternalAppNTV(externalAppType, externalAppPkg);
            }
        };

        // If native code has not started yet, the call is queued on the app-started event instead
        // of being made now.
        if (NativeManager.IsAppStarted())
        {
            callback.run();
        }
        else
        {
            NativeManager.registerOnAppStartedEvent(callback);
        }
    }

    public static Boolean getTransportationCustomizationAgreed(String pkgName)
    {
        SharedPreferences pref = AppService.getAppContext().getSharedPreferences(PREF_TRANSPORTATION_CUSTOMIZATION_AGREED, Context.MODE_PRIVATE);
        // Three states: null when the value was never set, otherwise the stored answer. contains()
        // is checked first because getBoolean alone cannot tell unset from false.
        return pref.contains(pkgName) ? pref.getBoolean(pkgName, false) : null;
    }

    public static void setTransportationCustomizationAgreed(String pkgName, boolean agreed)
    {
        AppService.getAppContext().getSharedPreferences(PREF_TRANSPORTATION_CUSTOMIZATION_AGREED, Context.MODE_PRIVATE).edit().putBoolean(pkgName, agreed).apply();
    }

    public static Drawable getSystemAppIcon(Context context, String pkgName)
    {
        Drawable icon;
        // Falls back to the bundled generic music icon when the package is not installed.
        try { icon = context.getPackageManager().getApplicationIcon(pkgName); } catch (PackageManager.NameNotFoundException ignore) { icon = context.getResources().getDrawable(R.drawable.audio_generic_music_icon); }
        return icon;
    }

    static String getCustomizedAppIconUrl(Context context, String pkgName)
    {
        // Without a base URL from the native configuration, an empty string is returned and used
        // as the load URL.
        if (partnerAppIconBaseUrl == null)
        {
            return "";
        }

        float density = context.getResources().getDisplayMetrics().density;
        String densityStr = "s";

        // Density buckets: above 2 gives xl, above 1.5 gives l, above 1 gives m, and anything else
        // gives s. For example, density 2.0 is not above 2 but is above 1.5, so it gives l.
        if (density > 2)        densityStr = "xl";
        else if (density > 1.5) densityStr = "l";
        else if (density > 1)   densityStr = "m";

        // For example, base B, package com.example.app and bucket l give B +
        // com.example.app_l.png?date= + TIMESTAMP; no separator is inserted after the base.
        return partnerAppIconBaseUrl + String.format("%s_%s.png?date=%s", pkgName, densityStr, TIMESTAMP);
    }

    public static void openAudioSdkSettingsScreen() {
        BaseActivity activity = AppService.getActiveActivity();
        // Does nothing when AppService has no active activity to open the settings page from.
        if (activity != null) {
            SettingsBuilder.openSettingsPage(activity, "settings_main.driving_preferences.music_controls", "AUDIOKIT_PLAYER_SHOWN");
        }
    }

    public static void openAppInstallPage(Context context, String packageName)
    {
        AppConfig appConfig = getAppConfig(packageName);
        // getAppConfig can return null (map not loaded) or a placeholder with no installUrl; both
        // go straight to the store fallback.
        if (appConfig != null && !TextUtils.isEmpty(appConfig.installUrl))
        {
            try {
                Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.installUrl));
                // NEW_TASK lets the activity start from a non-activity context.
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installIntent);
                // The fallback below runs only when there is no usable install URL or no activity
                // can handle it.
                return;
            }
            catch (android.content.ActivityNotFoundException anfe) { /* create the default Uri below.. */ }
        }

        // Fall back to default Google Play URI
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Always builds a fresh entry with a fixed scope of turns-and-ETA plus audio, whatever scope
     * the map holds. Only the display name and install URL are taken from a configured entry; a
     * packageName of null marks the placeholder for an unknown package.
     */
    @Deprecated
    static AppConfig getSpotifyAppConfig()
    {
        AppConfig currApp = getAppConfig("com.spotify.music");

        if (currApp == null || currApp.packageName == null)
        {
            currApp = new AppConfig("com.spotify.music", "Spotify", DATA_TURNS_AND_ETA | FEATURE_AUDIO);
        }
        else
        {
            currApp = new AppConfig("com.spotify.music", currApp.appName, DATA_TURNS_AND_ETA | FEATURE_AUDIO, currApp.installUrl);
        }

        // Presetting the cached install state means isInstalled returns this value instead of
        // querying PackageManager.
        currApp.installed = SpotifyManager.getInstance().isInstalled();
        return currApp;
    }

    /**
     * One partner app: fixed identity and scope, plus lazily filled install state and icon.
     * Instances come only from the private constructors of this class.
     */
    public static class AppConfig
    {
        public final String packageName;
        public final String appName;
        final int scope;
        public final String installUrl;

        /**
         * Callers still waiting for the icon; applyIcon drains this list.
         */
        private final List<IconLoadCallback> iconCallbacks = new ArrayList<>();
        /**
         * Null means the install state has not been checked yet; the package receiver resets it to
         * null.
         */
        private Boolean installed;
        private Drawable icon;
        /**
         * Set once the remote load has started, so repeated requests queue up instead of starting
         * another load.
         */
        private boolean iconRequested;

        private AppConfig(String packageName, String appName, int scope)
        {
            this(packageName, appName, scope, null);
        }

        private AppConfig(String packageName, String appName, int scope, String installUrl)
        {
            this.packageName = packageName;
            this.appName = appName;
            this.scope = scope;
            this.installUrl = installUrl;
            // Starts the icon load at construction, using the application context; entries without
            // the audio bit skip it.
            loadIcon(AppService.getAppContext());
        }

        public boolean isInstalled(Context context)
        {
            if (installed != null)
            {
                return installed;
            }
            else
            {
                // Preset to false so that a NameNotFoundException leaves the cached answer at
                // false.
                installed = false;
                PackageManager pm = context.getPackageManager();
                try
                {
                    PackageInfo appInfo = pm.getPackageInfo(packageName, 0);
                    if (appInfo != null)
                    {
                        installed = true;
                    }
                } catch (PackageManager.NameNotFoundException ignore)
                {
                }

                return installed;
            }
        }

        public void requestIcon(final Context context, final IconLoadCallback onLoad)
        {
            if (icon != null)
            {
                // Each caller gets a separate Drawable built from the cached icon's constant state
                // rather than the shared instance.
                onLoad.onIconLoaded(icon.mutate().getConstantState().newDrawable());
            }
            else
            {
                // Starts a load only if none has been started; otherwise the callback waits in the
                // queue.
                if (!iconRequested)
                {
                    loadIcon(context);
                }
                iconCallbacks.add(onLoad);
            }
        }

        private void loadIcon(final Context context)
        {
            // With no context or no audio bit, nothing is loaded and icon stays null.
            if (context == null || !SdkConfiguration.isAudioSupported(scope))
            {
                return;
            }

            if (SdkConfiguration.isTestApp(scope))
            {
                // Test apps use the installed package's own icon right away, without a network
                // request.
                applyIcon(getSystemAppIcon(context, packageName));
            }
            else
            {
                if (!iconRequested)
                {
                    iconRequested = true;

                    String url = getCustomizedAppIconUrl(context, packageName);
                    ImageLoader.getInstance().loadImage(url, new ImageLoader.ImageLoadCallback()
                    {
                        @Override
                        public void onImageLoaded(Bitmap bitmap, Object customData, long id)
                        {
                            // The captured context supplies the resources used to build the
                            // BitmapDrawable.
                            applyIcon(new BitmapDrawable(context.getResources(), bitmap));
                        }

                        @Override
                        public void onImageFailed(Object customData, long id)
                        {
                            // A failed download falls back to the package's icon, or to the
                            // generic icon if the package is not installed.
                            applyIcon(getSystemAppIcon(context, packageName));
                        }
                    });
                }
            }
        }

        private void applyIcon(Drawable appIcon)
        {
            icon = appIcon;
            // Replays each queued callback through requestIcon, which now takes its first branch
            // because icon is set. A null context is fine there because that branch does not use
            // it.
            for (IconLoadCallback cb : iconCallbacks)
            {
                requestIcon(null, cb);
            }
            // Cleared after the loop so that no callback is called twice.
            iconCallbacks.clear();
        }
    }

}
