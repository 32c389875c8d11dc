/*
 * Builds the settings trees from SettingsRegistry node objects and opens pages from them.
 * sectionLoaders maps five root keys to init methods. ensureSectionLoaded runs the matching init
 * the first time a dotted path under that root is asked for, and each init adds one root to
 * SettingsRegistry.settingItems. The build methods nest pages, groups and rows, binding each row
 * to a registry key number or to a value object passed through SettingsRegistry.register, while
 * ReferenceSetting rows point at rows elsewhere by dotted path. Account pages and the carpool car
 * page edit shared static data that their listeners load and, on exit code 20002, send.
 */
package com.jallador.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.ConfigManager;
import com.jallador.Logger;
import com.jallador.MainActivity;
import com.jallador.MsgBox;
import com.jallador.NativeManager;
import com.jallador.NativeSoundManager;
import com.jallador.PrivacyConsentBumps;
import com.jallador.R;
import com.jallador.ResManager;
import com.jallador.analytics.AnalyticsEvent;
import com.jallador.analytics.AnalyticsHelper;
import com.jallador.android_auto.CarModeHelper;
import com.jallador.carpool.CarpoolDriverProfileActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.carpool.CarpoolUtils;
import com.jallador.carpool.GeneralFeedbackActivity;
import com.jallador.config.ConfigValues;
import com.jallador.ui.ActivityResultListener;
import com.jallador.ui.BaseActivity;
import com.jallador.ui.VideoActivity;
import com.jallador.mywaze.MyWazeAccount;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.mywaze.social.FacebookActivity;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.profile.MapCarItem;
import com.jallador.sdk.AudioSdkManager;
import com.jallador.sdk.SdkConfiguration;
import com.jallador.settings.SettingsRegistry.ActivityLinkSetting;
import com.jallador.settings.SettingsRegistry.BoolConfigValue;
import com.jallador.settings.SettingsRegistry.BoolValue;
import com.jallador.settings.SettingsRegistry.ButtonSetting;
import com.jallador.settings.SettingsRegistry.ContainerListener;
import com.jallador.settings.SettingsRegistry.ContainerSetting;
import com.jallador.settings.SettingsRegistry.DescribedOptionSetting;
import com.jallador.settings.SettingsRegistry.DisplaysGroupSetting;
import com.jallador.settings.SettingsRegistry.DropdownSetting;
import com.jallador.settings.SettingsRegistry.DynamicPageSetting;
import com.jallador.settings.SettingsRegistry.FreeTextSetting;
import com.jallador.settings.SettingsRegistry.GroupSetting;
import com.jallador.settings.SettingsRegistry.ImagePickerSetting;
import com.jallador.settings.SettingsRegistry.IntConfigValue;
import com.jallador.settings.SettingsRegistry.IntValue;
import com.jallador.settings.SettingsRegistry.LanguageSetting;
import com.jallador.settings.SettingsRegistry.NavigationSetting;
import com.jallador.settings.SettingsRegistry.OptionSetting;
import com.jallador.settings.SettingsRegistry.PageHost;
import com.jallador.settings.SettingsRegistry.PageLinkSetting;
import com.jallador.settings.SettingsRegistry.PickerListSetting;
import com.jallador.settings.SettingsRegistry.PlaceholderSetting;
import com.jallador.settings.SettingsRegistry.RadioListSetting;
import com.jallador.settings.SettingsRegistry.ReferenceSetting;
import com.jallador.settings.SettingsRegistry.SeekBarSetting;
import com.jallador.settings.SettingsRegistry.SelectionSetting;
import com.jallador.settings.SettingsRegistry.Setting;
import com.jallador.settings.SettingsRegistry.SettingValue;
import com.jallador.settings.SettingsRegistry.SpacerSetting;
import com.jallador.settings.SettingsRegistry.TextFieldSetting;
import com.jallador.settings.SettingsRegistry.ToggleSetting;
import com.jallador.settings.SettingsRegistry.ToggleValue;
import com.jallador.settings.SettingsRegistry.ValuedPageSetting;
import com.jallador.sharedui.animation.GridDialog;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.utils.RequestPermissionActivity;
import com.jallador.sharedui.views.WazeEditTextBase;
import com.jallador.sharedui.views.WazeSettingsTextField;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.social.login.FacebookLoginManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.utils.DisplayUtils;
import com.jallador.voice.AsrSpeechRecognizer;
import com.jallador.voice.CustomPromptSet;
import com.jallador.voice.VoiceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every method is static. The synchronized ones (ensureSectionLoaded, initSettingsMain and the
 * three quick init methods) share the class monitor, so trees built through ensureSectionLoaded
 * are built one at a time.
 */
public class SettingsBuilder
{
   
    /**
     * Opens the quick sound panel without an activity. The private overload builds the
     * quick_sound_settings root if it is missing, then hands that NavigationSetting and the page
     * name "MAP" to SettingsRegistry.notifyPageChange.
     */
    public static void openQuickSoundSettings()
    {
        openSettingsSection("quick_sound_settings", "MAP");
        
    }

    /**
     * Same path as openQuickSoundSettings, for the quick_map_settings root, also with page name
     * "MAP".
     */
    public static void openQuickMapSettings()
    {
        openSettingsSection("quick_map_settings", "MAP");
    }
    
    public static void openQuickNavigation()
    {
        // Stores true under registry bool key 469, with false as the old value and no source view
        // or setting. This happens before the quick_navigation root is built or shown. The other
        // two quick openers write nothing first.
        SettingsRegistry.setBoolValue(469, true, false, null, null);
        openSettingsSection("quick_navigation", "MAP");
    }

    /**
     * Root key to loader map, filled once during class initialization. Its keys are the only valid
     * first segments of a dotted path passed to ensureSectionLoaded. initializeSettingsThreaded
     * walks them in HashMap order, which is unspecified.
     */
    private static Map<String, Runnable> sectionLoaders = createSectionLoaders();
    
    /**
     * Each Runnable only forwards to an init method, so nothing is built until ensureSectionLoaded
     * runs one. A new root needs its key added here, and its init must add a Setting with exactly
     * that key to SettingsRegistry.settingItems. Otherwise findSetting keeps missing and the
     * loader runs again on every call.
     */
    private static Map<String, Runnable> createSectionLoaders()
    {
        Map<String, Runnable> loaders = new HashMap<String, Runnable>();
        loaders.put("settings_main", new Runnable() { @Override public void run() { initSettingsMain(); } } ); 
        loaders.put("quick_map_settings", new Runnable() { @Override public void run() { initQuickMap(); } } ); 
        loaders.put("quick_navigation", new Runnable() { @Override public void run() { initQuickNavigation(); } } ); 
        loaders.put("quick_sound_settings", new Runnable() { @Override public void run() { initQuickSound(); } } ); 
        loaders.put("carpool_car_details", new Runnable() { @Override public void run() { initCarpoolCarDetails(); } } ); 
        return loaders;
    }

    /**
     * Builds the tree that owns a dotted path before anything looks inside it. It takes the first
     * path segment as the root, asks SettingsRegistry.findSetting for it, and runs the matching
     * loader only when the root is absent. A root that is not a key of sectionLoaders, including
     * an empty path, makes get return null, and run then throws a NullPointerException. Because it
     * is static synchronized, the background preload and pages opened from the UI take turns here.
     */
    private static synchronized void ensureSectionLoaded(String section)
    {
        // Example: "settings_main.map_display.speedometer" splits on the escaped dot into three
        // parts and yields "settings_main". A path with no dot is its own root.
        String rootSection = section.split("\\.")[0];
        // check if we need to initialize this tree
        if (SettingsRegistry.findSetting(rootSection) == null)
        {
            // This lookup is the main guard against rebuilding. initQuickNavigation,
            // initQuickSound and initQuickMap have no flag of their own, so calling them outside
            // this method would add a second root with the same key.
            sectionLoaders.get(rootSection).run();
        }
    }
    
    /**
     * Opens any page by dotted path. It builds the root first, then casts the found setting to
     * ContainerSetting for SettingsRegistry.openPage. A path that resolves to a setting that is
     * not a ContainerSetting fails the cast with a ClassCastException. page is passed through
     * unchanged; the public openSettings and openSettingsSection callers supply it as their
     * origin.
     */
    public static void openSettingsPage(BaseActivity activity, String section, String page)
    {
        ensureSectionLoaded(section);
        
        SettingsRegistry.openPage(activity, (ContainerSetting)SettingsRegistry.findSetting(section), page);
    }

    /** Opens the settings page at the dotted path; origin names the screen it was opened from. */
    public static void openSettings(BaseActivity activity, String section, String origin)
    {
        // openSettings and the public openSettingsSection are identical. Both forward their origin
        // argument as the page parameter of openSettingsPage.
        openSettingsPage(activity, section, origin);
    }

    /**
     * Public overload that takes an activity and opens a page. Its behaviour has nothing in common
     * with the private two-argument openSettingsSection, which needs no activity and only notifies
     * a page change.
     */
    public static void openSettingsSection(BaseActivity activity, String section, String origin)
    {
        openSettingsPage(activity, section, origin);
    }

    /**
     * Used only by the three quick openers. The cast to NavigationSetting holds because each quick
     * root is constructed as a NavigationSetting in its init method. A path whose setting is not a
     * NavigationSetting would throw ClassCastException.
     */
    private static void openSettingsSection(String section, String page)
    {
        ensureSectionLoaded(section);
        
        // notifyPageChange receives the container and the page name instead of an activity, so a
        // panel can be switched without a BaseActivity at hand.
        SettingsRegistry.notifyPageChange((NavigationSetting)SettingsRegistry.findSetting(section), page);
    }

    /**
     * General page, in display order: language; the units dropdown on key 351 with values
     * "imperial" and "metric"; a map refresh button; an ad_settings sub-page; two screen toggles
     * and a note. The ad_settings page holds only a reference whose path runs through the account
     * group and privacy page to the ads_personalization group built in buildPrivacySettings.
     * Dotted paths include GroupSetting keys. The radius row in buildAlertsAndReportsSettings
     * reads key 351 again to pick its distance list, so the "metric" value here must match the
     * test there.
     */
    private static PageLinkSetting buildGeneralSettings()
    {
        return new PageLinkSetting("general", 139, "GENERAL_SETTINGS", new Setting[] {
            new LanguageSetting("language", 140, "LANGUAGE_SETTINGS"),
            new DropdownSetting("units", 138, "UNITS_SETTINGS", 351,
                new OptionSetting[] { new OptionSetting("imperial", 1163),
                                      new OptionSetting("metric", 143) }),
            new SpacerSetting(),
            new ButtonSetting("refresh_map", 111, "REFRESH_MAP_SETTINGS", 0, new View.OnClickListener() {
                @Override
                public void onClick(View button)
                {
                    // The native refreshMapNTV call is wrapped in a Runnable and handed to
                    // NativeManager.Post instead of being made inside onClick.
                    NativeManager.Post(new Runnable() {
                        @Override
                        public void run() {
                            NativeManager.getInstance().refreshMapNTV();
                        }
                    });
                }
            }),
            new SpacerSetting(),
            new PageLinkSetting("ad_settings", 5407, "AD_SETTINGS_SETTINGS", new Setting[] {
                new ReferenceSetting("ads_personalization", "settings_main.account.privacy.ads_personalization")
            }),
            new SpacerSetting(),
            new ToggleSetting("prevent_autolock", 144, "PREVENT_AUTOLOCK_SETTINGS", 240),
            new ToggleSetting("keep_waze_on_top", 1405, "KEEP_WAZE_ON_TOP_SETTINGS", 241),
            new FreeTextSetting("keep_waze_on_top_desc", 1406)
        }, R.drawable.setting_icon_general);
    }

    /**
     * Builds the speedometer sub-page. The show_speedometer toggle wraps registry key 229 in its
     * own BoolValue. Besides storing the value, it enables or disables the four rows of the
     * speed_limits group. The page's createView override applies the same rule when the page is
     * first drawn, so those rows follow key 229 both on first display and on every change.
     */
    private static Setting buildSpeedometerSettings()
    {
        final ToggleSetting showSpeedometer = new ToggleSetting("show_speedometer", 3206, "SHOW_SPEEDOMETER_SETTINGS", SettingsRegistry.register(new BoolValue() {

            @Override
            boolean readBool() {
                return SettingsRegistry.getBoolValue(229);
            }

            @Override
            void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                // The value is written through SettingsRegistry.setBoolValue before the sibling
                // rows are touched, with the old value, the toggle view and this setting passed
                // along.
                SettingsRegistry.setBoolValue(229, value, oldValue, source, setting);
                // Rows are looked up by tag in the whole window's view tree. Each tag string
                // equals the key of a row on this page, so renaming one of those keys means
                // changing it here and in the page's createView. If no view carries the tag,
                // findViewWithTag returns null and setEnabled throws.
                source.getRootView().findViewWithTag("show_speed_limits").setEnabled(value);
                source.getRootView().findViewWithTag("speed_limits_offset").setEnabled(value);
                source.getRootView().findViewWithTag("play_alert_sound").setEnabled(value);
                source.getRootView().findViewWithTag("alert_sound_description").setEnabled(value);
                
            }
        }));
        
        // The link row is tied through setValueRef to its show_speedometer child, with the ids
        // 5525 and 3215 passed alongside. The page itself is an anonymous subclass so that it can
        // set the enabled state of the speed-limit rows in createView.
        return new PageLinkSetting("speedometer", 1155, "SPEEDOMETER_SETTINGS", new Setting[] { 
            showSpeedometer,
            new GroupSetting("speed_limits", 5572, new Setting[] {
                new SelectionSetting("show_speed_limits", 3207, "SHOW_SPEED_LIMITS_SETTINGS", 230,
                    new OptionSetting[] { new OptionSetting("no", 3215),
                                          new OptionSetting("yes", 3216),
                                          new OptionSetting("always", 3217) }),
                new SelectionSetting("speed_limits_offset", 5523, "SPEED_LIMITS_OFFSET_SETTINGS", SettingsRegistry.register(new IntConfigValue(232)), null) {
                    // speed_limits_offset is created with null options and stores its choice
                    // through IntConfigValue(232). Its options are generated in buildRowView on
                    // every display, because their labels use the current speed unit from
                    // NativeManager. createView is routed to buildRowView so the options exist
                    // before the row does.
                    @Override
                    public View createView(PageHost host) { return buildRowView(host); }
                    @Override
                    public WazeSettingsView buildRowView(PageHost host)
                    {
                        // "0" disables the offset, the other values are offsets in steps of 5
                        String[] offsets = new String[] { "0", "-5", "-10", "-15", "-20", "5", "10", "15" };
                        OptionSetting[] offsetOptions = new OptionSetting[offsets.length];
                        // Trace: "0" gets the fixed label 3211. "-10" parses to -10, is negated to
                        // 10, and is formatted with string 3213 and speedUnitNTV(). "10" is
                        // formatted with string 3212 and no unit. Array order is display order, so
                        // the three positive offsets follow the four negative ones.
                        for (int i = 0; i < offsets.length; i++)
                        {
                            if (offsets[i].equals("0"))
                            {
                                offsetOptions[i] = new OptionSetting(offsets[i], 3211);
                            }
                            else if (offsets[i].startsWith("-"))
                            {
                                // Negative offsets are shown as their absolute value plus the
                                // unit, while the option value keeps its minus sign; that signed
                                // string is what gets stored.
                                offsetOptions[i] = new OptionSetting(offsets[i], DisplayStrings.displayStringF(3213, -Integer.parseInt(offsets[i]), NativeManager.getInstance().speedUnitNTV()));
                            }
                            else
                            {
                                offsetOptions[i] = new OptionSetting(offsets[i], DisplayStrings.displayStringF(3212, Integer.parseInt(offsets[i])));
                            }
                        }
                        
                        // setOptions must run before super.buildRowView, which would otherwise see
                        // the null options given to the constructor.
                        setOptions(offsetOptions);
                        return super.buildRowView(host);
                    }
                },
                new ToggleSetting("play_alert_sound", 3208, "PLAY_ALERT_SOUND_SETTINGS", 231),
                new FreeTextSetting("alert_sound_description", 3214)
                })
        {
            // Runs when the page view is built. It reads key 229 once and disables the four
            // speed-limit rows when it is false, matching what the toggle's applyBool does on
            // later changes. Here the lookup goes through this page's own view, while applyBool
            // searches from the root view.
            @Override
            public View createView(PageHost host) {
                View view = super.createView(host);
                boolean speedLimitsVisible = SettingsRegistry.getBoolValue(229);

                view.findViewWithTag("show_speed_limits").setEnabled(speedLimitsVisible);
                view.findViewWithTag("speed_limits_offset").setEnabled(speedLimitsVisible);
                view.findViewWithTag("play_alert_sound").setEnabled(speedLimitsVisible);
                view.findViewWithTag("alert_sound_description").setEnabled(speedLimitsVisible);

                return view;
            }
        }
        }).setValueRef("show_speedometer", 5525, 3215);
    }

    /**
     * Builds the controls-on-map page. always_show uses config bool 205, created with true as its
     * second argument. search_bar uses key 480. friends_controls presents string key 207 as a
     * switch. setValueRef ties the link row to always_show and also passes 5525, which is
     * always_show's own label id, and 5587.
     */
    private static Setting buildControlsOnMapSettings()
    {
        return new PageLinkSetting("controls_on_map", 5524, "CONTROLS_ON_MAP_SETTINGS", new Setting[] {
            new ToggleSetting("always_show", 5525, "ALWAYS_SHOW_SETTINGS", SettingsRegistry.register(new BoolConfigValue(205, true))),
            new FreeTextSetting("always_show_description", 5503),
            new ToggleSetting("search_bar", 5526, "SEARCH_BAR_SETTINGS", 480),     
            new ToggleSetting("friends_controls", 129, "FRIENDS_CONTROLS_SETTINGS", SettingsRegistry.register(new BoolValue() {

                @Override
                boolean readBool() {
                    // The switch reads as on only when key 207 holds exactly "map controls". Any
                    // other stored string, for example "off", reads as off.
                    return SettingsRegistry.getStringValue(207).equals("map controls");
                }

                @Override
                void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                    // Writes "map controls" for on and "off" for off. The old-value argument is
                    // derived from the new value rather than read back. For example, switching on
                    // passes ("map controls", "off") even if key 207 held some third string
                    // before.
                    SettingsRegistry.setStringValue(207, value ? "map controls" : "off", !value ? "map controls" : "off", source, setting);
                }
            }))
       }).setValueRef("always_show", 5525, 5587);
    }

    /**
     * Reports page with one alert_on group of DisplaysGroupSetting rows. Each row has a key,
     * label, metric name, one or two ids or an id and a boolean, and an icon. hazard_on_road and
     * hazard_on_shoulder share the first id 226 and differ only in the second. The last row,
     * high_risk_alert, is bound to a custom BoolValue and gated by condition 252, the same
     * condition id used on the high-risk pages elsewhere in this class.
     */
    private static PageLinkSetting buildReportsSettings()
    {
        return new PageLinkSetting("reports", 571, "REPORTS_SETTINGS", new Setting[] {
            new GroupSetting("alert_on", 5556, new Setting[] {
                new DisplaysGroupSetting("speed_cams", 5544, "SPEED_CAMS_SETTINGS", 220, 417, R.drawable.setting_icon_alert_camera),
                new DisplaysGroupSetting("police", 5545, "POLICE_SETTINGS", 223, 411, R.drawable.setting_icon_alert_police),
                new DisplaysGroupSetting("accidents", 5546, "ACCIDENTS_SETTINGS", 224, 412, R.drawable.setting_icon_alert_crash),
                new DisplaysGroupSetting("traffic_jams", 5547, "TRAFFIC_JAMS_SETTINGS", 225, true, R.drawable.setting_icon_alert_jam),
                new DisplaysGroupSetting("hazard_on_road", 5548, "HAZARD_ON_ROAD_SETTINGS", 226, 413, R.drawable.setting_icon_alert_hazard_on_road),
                new DisplaysGroupSetting("hazard_on_shoulder", 5549, "HAZARD_ON_SHOULDER_SETTINGS", 226, 414, R.drawable.setting_icon_alert_hazard_on_shoulder),
                new DisplaysGroupSetting("other_hazards", 5550, "OTHER_HAZARDS_SETTINGS", 416, false, R.drawable.setting_icon_alert_hazard),
                new DisplaysGroupSetting("weather_hazard", 5551, "WEATHER_HAZARD_SETTINGS", 415, false, R.drawable.setting_icon_alert_hazard_weather),
                new DisplaysGroupSetting("sos", 5552, "SOS_SETTINGS", 418, false, R.drawable.setting_icon_alert_assistance),                
                new DisplaysGroupSetting("road_construction", 5553, "ROAD_CONSTRUCTION_SETTINGS", 227, true, R.drawable.setting_icon_alert_hazard_construction),
                new DisplaysGroupSetting("chit_chats", 5554, "CHIT_CHATS_SETTINGS", 222, true, R.drawable.setting_icon_alert_mapchat),
                new DisplaysGroupSetting("high_risk_alert", 5559, "HIGH_RISK_ALERT_SETTINGS", SettingsRegistry.register(new BoolValue() {
                    @Override
                    public void applyBool(final View source, final Setting setting, final boolean value, final boolean oldValue) {
                        // Switching off needs confirmation; switching on does not. oldValue true
                        // means the row was on, so the dialog opens. Its message is the language
                        // string at ConfigValues.getIntValue(509) + 3390; for example, 3392 when
                        // that config holds 2.
                        if (oldValue)
                        {
                            MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(826),
                                    NativeManager.getInstance().getLanguageString(ConfigValues.getIntValue(509) + 3390),
                                    false, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which == 1 is the confirm button. The analytics
                                            // event is sent for both answers, with ACTION set to
                                            // CONFIRM or CANCEL.
                                            AnalyticsHelper.logEventWithText("TURN_OFF_DANGEROUS_AREA_ALERTS_CLICK", "ACTION", which == 1 ? "CONFIRM" : "CANCEL");
                                            if (which == 1) {
                                                // Key 512 is written only on confirm, with literal
                                                // true as the old value because the row was on when
                                                // the dialog opened. On cancel the view is set back
                                                // to on, so the switch again matches the unchanged
                                                // key.
                                                SettingsRegistry.setBoolValue(512, value, true, source, setting);
                                            } else {
                                                ((WazeSettingsView)source).setValue(true);
                                            }
                                        }
                                    },
                            DisplayStrings.displayString(356), DisplayStrings.displayString(344), -1);
                        }
                        else
                        {
                            // Switching on is stored immediately, with false as the old value.
                            SettingsRegistry.setBoolValue(512, value, false, source, setting);
                        }
                    }

                    @Override
                    public boolean readBool() {
                        return SettingsRegistry.getBoolValue(512);
                    }
                }), false, R.drawable.setting_icon_high_risk).setCondition(252)
          })
        });
    }

    private static PageLinkSetting buildMapDisplaySettings()
    {
        // Built ahead of the page so the row object exists before the array is assembled. Its
        // options arrive asynchronously in CarIconSettingsItem.buildRowView, and the chosen car is
        // stored on key 657.
        CarIconSettingsItem carIcon = new CarIconSettingsItem("car_icon", 5520, "CAR_ICON_SETTINGS", 657); 
        // Map display page. The map_mode dropdown on key 239, map_scheme on key 238 and map_camera
        // on key 215 use the same option values as the radio lists in initQuickMap, so changing a
        // value string here means changing it there too. The reports, speedometer and
        // controls-on-map pages are nested here. They are the targets of several ReferenceSetting
        // paths in this class.
        return new PageLinkSetting("map_display", 5517, "MAP_DISPLAY_SETTINGS", new Setting[] {
            new DropdownSetting("map_mode", 119, "MAP_MODE_SETTINGS", 239,
                new OptionSetting[] { new OptionSetting("night", 121),
                                      new OptionSetting("", 120),
                                      new OptionSetting("day", 122)}),
            new DropdownSetting("map_camera", 5518, "MAP_CAMERA_SETTINGS", 215,
                    new OptionSetting[] { new OptionSetting("3D manual", 3347),
                                          new OptionSetting("AUTO", 120),
                                          new OptionSetting("2D", 3346)}),
            new ToggleSetting("lock_north", 109, "LOCK_NORTH_SETTINGS", 216),
             new SelectionSetting("map_scheme", 5519, "MAP_SCHEME_SETTINGS", 238,
                new OptionSetting[] { new OptionSetting("12", 3016, R.drawable.map_scheme_default),
                                      new OptionSetting("8", 91, R.drawable.map_scheme_editor) }),
            carIcon,
            new GroupSetting("on_the_map", 5521, new Setting[] {
                buildReportsSettings(),
                new ToggleSetting("show_wazers", 127, "SHOW_WAZERS_SETTINGS", 219),
                new ToggleSetting("traffic", 5522, "TRAFFIC_SETTINGS", 221)
            }),
            new SpacerSetting(),
            buildSpeedometerSettings(),
            new SpacerSetting(),
            buildControlsOnMapSettings()
        }, R.drawable.setting_icon_map_display);
    }    
    
    private static ActivityLinkSetting buildWazeVoiceSettings()
    {
        // Voice row that opens SettingsVoicePackSelectionActivity and fills in its subtitle later.
        // With no custom prompt set selected, it asks SettingsNativeManager.getVoices for the list
        // and shows the first voice whose bIsSelected is set. Otherwise it looks up the selected
        // custom set by name inside NativeManager.Post and shows its name. The view is returned
        // before either answer arrives.
        return new ActivityLinkSetting("waze_voice", 5529, "WAZE_VOICE_SETTINGS", R.drawable.setting_icon_voice_placeholder, SettingsVoicePackSelectionActivity.class)
        {
            @Override
            public View createView(final PageHost host)
            {
                final WazeSettingsView view = (WazeSettingsView)super.createView(host);
                
                // TextUtils.isEmpty treats null and the empty string alike, so both take the
                // built-in voice path.
                if (TextUtils.isEmpty(SettingsNativeManager.getInstance().getSelectedCustomPromptNTV()))
                {
                    SettingsNativeManager.getInstance().getVoices(new SettingsNativeManager.VoiceDataListener() {
                        @Override
                        public void onVoiceData(final VoiceData[] data) {
                            for(final VoiceData voice : data) {
                                if (voice.bIsSelected) {
                                    final String voiceName = voice.Name;
                                    Logger.info("WAZE VOICE " + voice.Name);
                                    // The subtitle change is posted to the host activity rather
                                    // than applied inside onVoiceData.
                                    host.getActivity().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.setSubtitle(voiceName);
                                        }
                                    });
                                    // Only the first selected voice is shown. If none is selected,
                                    // the subtitle stays as super.createView left it.
                                    break;
                                }
                            }
                            
                        }
                    });
                    
                }
                else
                {
                    NativeManager.Post(new Runnable() {
                        @Override
                        public void run()
                        {
                            // The selected prompt name is read again here, inside the runnable,
                            // rather than captured before posting.
                            Logger.info("WAZE VOICE " + SettingsNativeManager.getInstance().getSelectedCustomPromptNTV());

                            final CustomPromptSet voice = NativeSoundManager.getInstance().getCustomPromptSetNTV(SettingsNativeManager.getInstance().getSelectedCustomPromptNTV());
                            Logger.info("WAZE VOICE " + (voice == null));

                            // A null lookup leaves the subtitle unchanged.
                            if (voice != null)
                            {
                                final String voiceName = voice.getName();
                                Logger.info("WAZE VOICE " + voice.getName());
                                host.getActivity().post(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        view.setSubtitle(voiceName);
                                    }
                                });
                            }
                        }
                    });
                }
                
                return view;
            }
        };
    }

    /**
     * Talk-to page with the ways_to_launch group. say_ok_waze is not backed by a plain key: its
     * applyBool drives AsrSpeechRecognizer and may need the microphone permission, while readBool
     * reports registry key 327. The 3_finger_tap toggle uses key 328 directly, and a text note
     * closes the group.
     */
    private static PageLinkSetting buildTalkToWazeSettings()
    {
        return new PageLinkSetting("talk_to_waze", 3352, "TALK_TO_WAZE_SETTINGS", new Setting[] { 
            new GroupSetting("ways_to_launch", 5528, new Setting[] {        
                new ToggleSetting("say_ok_waze", 5533, "SAY_OK_WAZE_SETTINGS",  SettingsRegistry.register(new BoolValue() {
                    @Override
                    public void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                        // Three cases. Off always stops detection. On with microphone permission
                        // starts it. On without permission first puts the switch back to off, then
                        // launches RequestPermissionActivity for RECORD_AUDIO and leaves its
                        // callbacks to finish the change.
                        if (!value)
                            AsrSpeechRecognizer.getInstance().setOkayWazeDetection(false);
                        else if (AsrSpeechRecognizer.getInstance().hasMicPermission())
                            AsrSpeechRecognizer.getInstance().setOkayWazeDetection(true);
                        else
                        {
                            ((WazeSettingsView)source).setValue(false);
                            // source is not final, so the nested callbacks capture this final copy
                            // instead.
                            final View view = source;
                            Intent requestPermission = new Intent(source.getContext(), RequestPermissionActivity.class);
                            requestPermission.putExtra("needed_permissions", new String[] { "android.permission.RECORD_AUDIO" });
                            // Both callbacks are set through static setters on
                            // RequestPermissionActivity before the activity is started, so they
                            // are in place when it reports. On a grant, detection starts and the
                            // switch is turned on.
                            RequestPermissionActivity.setPermissionGrantedCallback(new Runnable() {

                                @Override
                                public void run() {
                                    AsrSpeechRecognizer.getInstance().setOkayWazeDetection(true);
                                    ((WazeSettingsView)view).setValue(true);
                                    
                                }});

                            RequestPermissionActivity.setPermissionDeniedCallback(new Runnable() {
                                @Override
                                public void run() {
                                    // After a denial the user gets a dialog. Answer 1 starts a
                                    // second permission request whose grant callback repeats the
                                    // first one. Only the grant callback is set again for that
                                    // retry.
                                    final DialogInterface.OnClickListener openAppSettings = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 1)
                                            {
                                                Intent requestPermission = new Intent(view.getContext(), RequestPermissionActivity.class);
                                                requestPermission.putExtra("needed_permissions", new String[] { "android.permission.RECORD_AUDIO" });
                                                RequestPermissionActivity.setPermissionGrantedCallback(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        AsrSpeechRecognizer.getInstance().setOkayWazeDetection(true);
                                                        ((WazeSettingsView)view).setValue(true);
                                                        
                                                    }});
                                                    view.getContext().startActivity(requestPermission);
                                            }
                                        }
                                    };

                                    ((SettingsPageActivity)view.getContext()).post(new Runnable() { 
                                        @Override
                                        public void run() { 
                                            // The dialog is opened through the view's context,
                                            // cast to SettingsPageActivity, so this row has to be
                                            // shown on that kind of activity. Title 3828 and
                                            // message 3827 are followed by the listener, two
                                            // button label ids and literal flags.
                                            MsgBox.openConfirmDialogJavaCallback( 
                                                    DisplayStrings.displayString(3827), 
                                                    DisplayStrings.displayString(3828), 
                                                    true, openAppSettings, 
                                                    DisplayStrings.displayString(3830), 
                                                    DisplayStrings.displayString(3829), 
                                                    -1, 
                                                    "big_microphone", 
                                                    null, 
                                                    false, false, false, 
                                                    null, null); 
                                        } 
                                    });

                                }});
                            // The first request is launched only after both callbacks are
                            // installed.
                            view.getContext().startActivity(requestPermission);
                        }
                    }

                    @Override
                    public boolean readBool() {
                        // The switch state comes from key 327, which applyBool itself never
                        // writes.
                        return SettingsRegistry.getBoolValue(327);
                    }
                })),
                
                new ToggleSetting("3_finger_tap", 3823, "3_FINGER_TAP_SETTINGS", 328),
                
                new FreeTextSetting("talk_to_waze_description", 3825)
             })
        }, R.drawable.setting_icon_asr);
    }

    private static PageLinkSetting buildVoiceSettings()
    {
        // Voice page in four groups. The voice_commands group shows only when string key 308
        // equals "v2", the same test used for the privacy page's voice_commands group. Volume and
        // speaker routing each update both a stored value and NativeSoundManager. The
        // media_control group reuses the music page's enable_audio_apps row through a path into
        // driving_preferences.music_controls. Like the music page itself, it is hidden while
        // CarModeHelper reports a connected car.
        return new PageLinkSetting("voice", 5527, "VOICE_SETTINGS", new Setting[]
        {
            new GroupSetting("navigation_guidance", 3808, new Setting[] {
                buildWazeVoiceSettings()
            }),
            new GroupSetting("voice_commands", 718, new Setting[] {
                buildTalkToWazeSettings()
            }).setCondition(new ToggleValue() {
                @Override
                public boolean readBool() {
                    return SettingsRegistry.getStringValue(308).equals("v2");
                }
            }),
            new GroupSetting("sound", 146, new Setting[] { 
                new SeekBarSetting("volume", 5530, "VOLUME_SETTINGS", SettingsRegistry.register(new IntValue() {
                    @Override
                    public int readInt() {
                        // Config value 294 is held as a long and narrowed to int for the seek bar.
                        return (int)ConfigManager.getInstance().getConfigValueLong(294);
                    }

                    @Override
                    public void applyInt(View source, Setting setting, int value, int oldValue) {
                        // Stored first, then applied to NativeSoundManager, so the config and the
                        // live volume receive the same number.
                        ConfigManager.getInstance().setConfigValueLong(294, value);
                        NativeSoundManager.getInstance().setVolume(value);
                    }
                })), 
                new ToggleSetting("sound_to_speaker", 996, "SOUND_TO_SPEAKER_SETTINGS", SettingsRegistry.register(new BoolValue() {

                    @Override
                    public boolean readBool() {
                        return SettingsRegistry.getBoolValue(293);
                    }

                    @Override
                    public void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                        // Routing is applied before the value is stored on key 293. setBoolValue
                        // gets a null source and setting here, unlike most toggles in this class.
                        NativeSoundManager.getInstance().routeSoundToSpeaker(value);
                        SettingsRegistry.setBoolValue(293, value, oldValue, null, null);
                    }
                })),
                new ToggleSetting("mute_during_call", 5531, "MUTE_DURING_CALL_SETTINGS", 292)
            }),
            new GroupSetting("media_control", 5532, new Setting[] {
                new ReferenceSetting("music_controls", "settings_main.driving_preferences.music_controls.enable_audio_apps")
                    
            }).setCondition(new ToggleValue() {
                
                @Override
                public boolean readBool() {
                    return !CarModeHelper.isCarConnected();
                }
            })
        }, R.drawable.setting_icon_sound);        
    }
    
    private static PageLinkSetting buildBatterySaverSettings()
    {
        // Battery saver page: a description, a per-drive override toggle read and written through
        // NativeManager, a three-way mode on config int 604 with values "0", "1" and "2", and a
        // when-charging toggle on key 606 with its note.
        return new PageLinkSetting("battery_saver", 4031, "BATTERY_SAVER_SETTINGS", new Setting[]{ 
            new FreeTextSetting("battery_saver_description", 4032, true),
            new ToggleSetting("current_drive_override", 4049, "CURRENT_DRIVE_OVERRIDE_SETTINGS", SettingsRegistry.register(new BoolValue() {
                @Override
                public boolean readBool() {
                    return NativeManager.getInstance().isPowerSavingOverrideBatteryCheck();
                }

                @Override
                public void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                    // The override is set first; the analytics event then records which way it
                    // went.
                    NativeManager.getInstance().setPowerSavingOverrideBatteryCheck(value);
                    if (value)
                    {
                        // Enabling sends the battery level and whether navigation is active, as
                        // "TRUE" or "FALSE". Disabling sends only the action.
                        AnalyticsEvent.create("BATTERY_SAVER_SETTINGS_CLICKED").
                        addParam("ACTION", "ENABLE_FOR_CURRENT_DRIVE").
                        addParam("BATTERY_LEVEL", NativeManager.getInstance().getBatteryLevel()).
                        addParam("WHILE_DRIVING", (NativeManager.getInstance().isNavigatingNTV() ? "TRUE" : "FALSE")).send();
                    }
                    else
                        AnalyticsEvent.create("BATTERY_SAVER_SETTINGS_CLICKED").addParam("ACTION", "DISABLE_FOR_CURRENT_DRIVE").send();
                }
            })),
            new SpacerSetting(),
            new SelectionSetting("battery_saver_enable", 4030, "BATTERY_SAVER_ENABLE_SETTINGS", 
                    SettingsRegistry.register(new IntConfigValue(604)), 
                    new OptionSetting[] {
                        new OptionSetting("0", 4039),
                        new OptionSetting("1", 4040),
                        new OptionSetting("2", 4041)
                        }),
            new ToggleSetting("battery_saver_when_charging", 5534, "BATTERY_SAVER_WHEN_CHARGING_SETTINGS", 606),
            new FreeTextSetting("battery_saver_when_charging_description", 5586)
        }, R.drawable.setting_icon_battery);
    }
    
    private static Setting buildHighRiskAreasSettings()
    {
        // Avoid-high-risk-areas page. Its toggle uses the same confirm-on-switch-off pattern as
        // the high_risk_alert row, but on key 280, with message 3055 and no analytics. The page
        // link shows the toggle through setValueRef and is gated by condition 252. This instance
        // sits inside the reminders page; the high_risk_areas references on the navigation and
        // alerts pages point to it.
        return new PageLinkSetting("high_risk_areas", 5562, "HIGH_RISK_AREAS_SETTINGS", new Setting[] {    
            new ToggleSetting("avoid_high_risk_areas" , 3054, "AVOID_HIGH_RISK_AREAS_SETTINGS", SettingsRegistry.register(new BoolValue() {
                @Override
                public void applyBool(final View source, final Setting setting, final boolean value, boolean oldValue) {
                    // oldValue true means switching off, which waits for the dialog.
                    if (oldValue)
                    {
                        MsgBox.openConfirmDialogJavaCallback(DisplayStrings.displayString(826),
                                DisplayStrings.displayString(3055),
                                false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 1) {
                                            // On confirm, key 280 is written with literal true as
                                            // the old value; otherwise the switch is set back to
                                            // on.
                                            SettingsRegistry.setBoolValue(280, value, true, source, setting);
                                        } else {
                                            ((WazeSettingsView)source).setValue(true);
                                        }
                                    }
                                },
                        DisplayStrings.displayString(356), DisplayStrings.displayString(344), -1);
                    }
                    else
                    {
                        // Switching on needs no confirmation.
                        SettingsRegistry.setBoolValue(280, value, false, source, setting);
                    }
                }

                @Override
                public boolean readBool() {
                    return SettingsRegistry.getBoolValue(280);
                }
            })),
            new FreeTextSetting("high_risk_description", 1741)
        }).setValueRef("avoid_high_risk_areas").setCondition(252);
    }    
 
    /**
     * Turns the flat native vehicle list into options, reading entries in pairs. The odd-index
     * entry is the option value and picks the label and images; the even entry before it is passed
     * as the second constructor argument. Four entries give two options, from indices 1 and 3 into
     * slots 0 and 1. With five entries, length / 2 is still 2 and the last entry is never read.
     */
    private static OptionSetting[] buildVehicleTypeOptions()
    {
        String driveTypes[] = DriveToNativeManager.getInstance().configGetVehicleTypesNTV();
        OptionSetting[] optionItems = new OptionSetting[driveTypes.length / 2];
        for (int i = 1; i < driveTypes.length; i += 2)
        {
            int stringId, imageSelectId, imageUnselectId;
            
            // A type string without a case gets the PRIVATE label and images but keeps its own
            // value.
            switch (driveTypes[i])
            {   
                case "PRIVATE":
                    stringId = 5513;
                    imageSelectId = R.drawable.vehicle_private_selected;
                    imageUnselectId = R.drawable.vehicle_private_unselected;
                    break;
                    
                case "TAXI":
                    imageUnselectId = R.drawable.vehicle_taxi_unselected;
                    imageSelectId = R.drawable.vehicle_taxi_selected;
                    stringId = 5514;
                    break;
                    
                case "MOTORCYCLE":
                    imageUnselectId = R.drawable.vehicle_motorcylce_unselected;
                    imageSelectId = R.drawable.vehicle_motorcylce_selected;
                    stringId = 5515;
                    break;
                    
                case "EV":
                    imageUnselectId = R.drawable.vehicle_private_electric_unselected;
                    imageSelectId = R.drawable.vehicle_private_electric_selected;
                    stringId = 5516;
                    break;
                  
                default:
                    stringId = 5513;
                    imageSelectId = R.drawable.vehicle_private_selected;
                    imageUnselectId = R.drawable.vehicle_private_unselected;
                    break;
            }
            
            // i / 2 maps the odd indices 1, 3, 5 to the slots 0, 1, 2.
            optionItems[i / 2] = new DescribedOptionSetting(driveTypes[i], driveTypes[i - 1], stringId, imageUnselectId, imageSelectId);        
        }
        return optionItems;
    }

    private static Setting buildVehicleTypeSettings()
    {
        // Vehicle type row, gated by condition 254. The value is written to both key 275 and key
        // 502 and read back from 275 only. The quick navigation picker repeats the same pair of
        // writes, so both rows change both keys.
        return new SelectionSetting("vehicle_type", 157, "VEHICLE_TYPE_SETTINGS", SettingsRegistry.register(new SettingValue() {
         
            @Override
            public void applyValue(View source, Setting setting, String value, String oldValue) {
                SettingsRegistry.setStringValue(275, value, oldValue, source, setting);
                SettingsRegistry.setStringValue(502, value, oldValue, source, setting);
            }

            @Override
            public String getValue() {
                return SettingsRegistry.getStringValue(275);
            }
        }), null, R.drawable.setting_icon_vehicle_private)
        {
            @Override
            public View createView(PageHost host) { return buildRowView(host); }
            
            @Override
            public WazeSettingsView buildRowView(PageHost host)
            {
                // Options are set before super.buildRowView, as in the speed offset row.
                setOptions(buildVehicleTypeOptions());
                WazeSettingsView view = super.buildRowView(host);
                // The icon reflects the stored value at build time; applyValue never calls
                // applyIcon.
                applyIcon(view, SettingsRegistry.getStringValue(275));
                return view;
            }

            // Sets the inherited iconRes field and the view's icon together. Values without a
            // case, EV among them, get the private icon.
            void applyIcon(WazeSettingsView view, String value)
            {
                switch (value)
                {
                    case "PRIVATE":
                        iconRes = R.drawable.setting_icon_vehicle_private;
                        break;
                    case "TAXI":
                        iconRes = R.drawable.setting_icon_vehicle_taxi;
                        break;
                    case "MOTORCYCLE":
                        iconRes = R.drawable.setting_icon_vehicle_motorcycle;
                        break;
                    default:
                        iconRes = R.drawable.setting_icon_vehicle_private;
                    break;
                }
                
                view.setIconResource(iconRes);
            }
        }.setCondition(254);
    }
     
    /**
     * Rows shared by the license plate page and its quick variant. A call with a non-null oldValue
     * commits: it stores key 449 and asks DriveToNativeManager to reroute. A call with a null
     * oldValue only updates the Save button, which is disabled while the text is exactly one
     * character long: "12" enables it and "1" disables it. quickSettings decides where that button
     * lives: the active QuickSettingsPage, or the PageHost behind the field's context.
     */
    private static Setting[] buildLicensePlateItems(final boolean quickSettings)
    {
        return new Setting[] {
            new FreeTextSetting("license_plate_description", 1745, true),
            new TextFieldSetting("license_plate_last_2_digits", -1, "LICENSE_PLATE_LAST_2_DIGITS_SETTINGS", SettingsRegistry.register(new SettingValue() {

                @Override
                public void applyValue(View source, Setting setting, String value, String oldValue) {
                    if (oldValue != null)
                    {
                        SettingsRegistry.setStringValue(449, value, oldValue, null, null);
                        // The reroute is requested after the new value has been stored.
                        DriveToNativeManager.getInstance().reroute(false);
                    }
                    else if (quickSettings) {
                    	// With no active quick page, an uncommitted edit changes nothing.
                    	QuickSettingsPage aciveQuicsettingsPage = QuickSettingsPage.getActive();
                    	if (aciveQuicsettingsPage != null) {
                            if (value.length() == 1)
                                aciveQuicsettingsPage.setSaveEnabled(false);
                            else
                                aciveQuicsettingsPage.setSaveEnabled(true);
                    	}
                    } else if (value.length() == 1) {
                        ((PageHost)source.getContext()).setSaveEnabled(false);
                    } else { 
                        ((PageHost)source.getContext()).setSaveEnabled(true);
                    }
                }

                @Override
                public String getValue() {
                    return SettingsRegistry.getStringValue(449);
                }
            }), R.drawable.license_plate_icon, 3).enableClearOnFocus()
        };
    }
    

    private static Setting buildLicensePlateSettings()
    {
        // Full-page variant. It holds the same rows in a PageLinkSetting, is tied through
        // setValueRef to the plate field, and is gated by condition 448. Each call builds and
        // registers a fresh SettingValue.
        return new PageLinkSetting("license_plate", 1742, "LICENSE_PLATE_SETTINGS", buildLicensePlateItems(false), R.drawable.setting_icon_licence_plate).setValueRef("license_plate_last_2_digits").setCondition(448);
    }    

    private static Setting buildQuickLicensePlateSettings()
    {
        // Quick variant: a NavigationSetting around rows built with quickSettings true, so Save
        // toggling goes to QuickSettingsPage.
        return new NavigationSetting("license_plate", 1742, "LICENSE_PLATE_SETTINGS", buildLicensePlateItems(true), R.drawable.setting_icon_licence_plate).setValueRef("license_plate_last_2_digits").setCondition(448);
    }
        
    private static Setting buildNavigationSettings()
    {
        // Navigation page. unpaved_roads stores literal strings on key 279.
        // reduce_difficult_intersection shows config bool 282 as the options "true" and "false".
        // Vehicle type, license plate and subscriptions rows are fresh instances here. The
        // restricted_areas group points at the high_risk_areas page under reminders and is gated
        // by condition 252.
        return new PageLinkSetting("navigation", 708, "NAVIGATION_SETTINGS", new Setting[] { 
            new GroupSetting("navigation_prefrences", 5536, new Setting[] {
                new ToggleSetting("avoid_toll_roads", 155, "AVOID_TOLL_ROADS_SETTINGS", 276, R.drawable.setting_icon_toll).setCondition(248),
                buildSubscriptionsSettings(),
                new SpacerSetting(),
                new ToggleSetting("avoid_ferries", 3372, "AVOID_FERRIES_SETTINGS", 281, R.drawable.setting_icon_ferry),
                new ToggleSetting("avoid_freeways", 154, "AVOID_FREEWAYS_SETTINGS", 277, R.drawable.setting_icon_freeway),
                new SelectionSetting("unpaved_roads", 158, "UNPAVED_ROADS_SETTINGS", 279,
                    new OptionSetting[] { new OptionSetting("Allow", 633),
                                          new OptionSetting("Don't allow", 634),
                                          new OptionSetting("Avoid long ones", 636) }, R.drawable.setting_icon_dirt_road),
                new SelectionSetting("reduce_difficult_intersection", 5541, "REDUCE_DIFFICULT_INTERSECTION_SETTINGS", SettingsRegistry.register(new BoolConfigValue(282)),
                    new OptionSetting[] { new OptionSetting("true", 5538),
                                          new OptionSetting("false", 5539)}, R.drawable.setting_icon_intersections).setCondition(251)
            }),
            new GroupSetting("your_vehicle", 5540, new Setting[] {
                buildVehicleTypeSettings(),
                buildLicensePlateSettings()
            }),
            new GroupSetting("restricted_areas", 1740, new Setting [] {
                new ReferenceSetting("high_risk_areas", "settings_main.notifications_and_reminders.reminders.high_risk_areas", ReferenceSetting.UNSET, R.drawable.setting_icon_high_risk, false)
            }).setCondition(252)
         
        }, R.drawable.setting_icon_navigation).setListener(new ContainerListener() {
            @Override
            void onModelChanged(ContainerSetting model, int exitCode)
            {
                // Only the dirty flag decides the reroute; exitCode is not checked.
                if (model.dirty)
                    DriveToNativeManager.getInstance().reroute(false);
            }
        });
    }

    // used for both regular gas settings and quick settings
    private static class GasTypeData
    {
        /**
         * Indexed like the native array, so an entry is null wherever the native entry was null.
         */
        OptionSetting[] options;
        /**
         * Icon of the last selected entry, or the generic gas icon when none is selected.
         */
        int iconResId;
        /**
         * Index of the last selected entry; 0 when none is selected.
         */
        int selectedIndex;
    }
    
    /**
     * Reads the native gas type list and builds one option per entry. The array index is the
     * option value, so what gets stored and applied is a position, not a type name. The images
     * come from the type string. The icon and the selected index both come from the last entry
     * marked isSelected.
     */
    private static GasTypeData loadGasTypeData()
    {
        SettingsValue[] gasTypes = SettingsNativeManager.getInstance().getGasTypesNTV();
        OptionSetting[] gasTypeItems = new OptionSetting[gasTypes.length];
        int icon = R.drawable.setting_icon_gas;
        int selected = 0;
        for(int type=0; type < gasTypes.length; type++)
        {
            // Null native entries are skipped and leave a null option in the same slot.
            if(gasTypes[type] != null) {
                Logger.info("GAS TYPEXX: " + gasTypes[type].type);
                int imageSelectId;
                int imageUnselectId;
                int typeIcon;

                // Unknown values get the regular petrol images.
                switch(gasTypes[type].value)
                {
                    case "petrol":
                        imageSelectId = R.drawable.gastype_gas_selected;
                        imageUnselectId = R.drawable.gastype_gas_unselected;
                        typeIcon = R.drawable.setting_icon_gas_regular;
                        break;
                    case "self_service":
                        imageUnselectId = R.drawable.gastype_gasregularself_unselected;
                        imageSelectId = R.drawable.gastype_gasregularself_selected;
                        typeIcon = R.drawable.setting_icon_gasregularself;
                        break;
                    case "petrol_premium":
                        imageUnselectId = R.drawable.gastype_gaspremium_unselected;
                        imageSelectId = R.drawable.gastype_gaspremium_selected;
                        typeIcon = R.drawable.setting_icon_gaspremium;
                        break;
                    case "diesel":
                        imageUnselectId = R.drawable.gastype_diesel_unselected;
                        imageSelectId = R.drawable.gastype_diesel_selected;
                        typeIcon = R.drawable.setting_icon_gas_diesel;
                        break;
                    case "electric":
                        imageUnselectId = R.drawable.gastype_hybrid_unselected;
                        imageSelectId = R.drawable.gastype_hybrid_selected;
                        typeIcon = R.drawable.setting_icon_gas_hybrid;
                        break;
                        
                    default:
                        imageSelectId = R.drawable.gastype_gas_selected;
                        imageUnselectId = R.drawable.gastype_gas_unselected;
                        typeIcon = R.drawable.setting_icon_gas_regular;
                        break;
                }
                
                if (gasTypes[type].isSelected)
                {
                    // A later selected entry overwrites an earlier one.
                    selected = type;      
                }
                else
                {
                    // keep the icon of the type chosen so far
                    typeIcon = icon;
                }
                
                // The option value is the index as a string, for example "2" for the third entry;
                // the label is the entry's display text.
                gasTypeItems[type] = new DescribedOptionSetting("" + type, gasTypes[type].display, "", imageUnselectId, imageSelectId);
                // For an unselected entry typeIcon was reset to the running icon, so icon only
                // changes at selected entries. Trace for [petrol, diesel selected, electric]: the
                // generic icon stays after petrol, the diesel icon is taken at index 1 and kept
                // through electric, and selected is 1.
                icon = typeIcon;
            }
        }
        
        GasTypeData result = new GasTypeData();
        result.options = gasTypeItems;
        result.iconResId = icon;
        result.selectedIndex = selected;
        
        return result;
    }

    private static Setting buildGasTypeSettings()
    {
        // A single-element array, so the anonymous IntValue and the row subclass share one mutable
        // int caching the selected gas type index.
        final int[] selected = new int[1];
        // Gas type row. readInt answers from the cached index. applyInt sends the new index to
        // setPreferredType and caches it. buildRowView reloads the list from native code and
        // resets the cache on every draw.
        return new SelectionSetting("gas_type", 5566, "GAS_TYPE_SETTINGS",  SettingsRegistry.register(new IntValue() {
            @Override
            public int readInt() {
                return selected[0];
            }

            @Override
            public void applyInt(View source, Setting setting, int value, int oldValue) {
                SettingsNativeManager.getInstance().setPreferredType(value);
                selected[0] = value;
            }
        }), null, R.drawable.setting_icon_gas)
        {
            @Override
            public View createView(PageHost host) { return buildRowView(host); }

            @Override
            public WazeSettingsView buildRowView(PageHost host)
            {
                
                GasTypeData gasData = loadGasTypeData();
                
                // Options are set before super.buildRowView so the row shows this fresh list.
                setOptions(gasData.options);
                
                WazeSettingsView view = super.buildRowView(host);
                // Subtitle and icon come from the same GasTypeData; for example, selectedIndex 1
                // shows the label of option 1.
                view.setSubtitle(gasData.options[gasData.selectedIndex].label);
                view.setIconResource(gasData.iconResId);
                // The cache is reset after the row is built, from the native isSelected flags,
                // replacing any value an earlier applyInt left.
                selected[0] = gasData.selectedIndex;
                return view;
            }
        };
    }
    
    /**
     * Grid dialog that is its own adapter, one cell per car color from
     * CarpoolNativeManager.configGetCarColorsNTV. colorNames and colorValues are read as parallel
     * arrays by position. Each bound cell gets either a fixed drawable or a freshly drawn circular
     * swatch. A click reports the name and value at that position to the listener.
     */
    public static class ColorPickerDialog extends GridDialog implements GridDialog.ListAdapter2
    {
        public interface OnColorSelectedListener
        {
            void onColorSelected(String color, int colorValue);
        }
        
        private Context context;
        private Paint borderPaint;
        private Paint fillPaint;
        /**
         * Loaded once in the constructor, so colors added natively later appear only in a new
         * dialog.
         */
        private CarpoolNativeManager.CarColors carColors;
        /**
         * Swatch edge length in pixels, 50dp converted once.
         */
        private final int swatchSize;
        private OnColorSelectedListener colorSelectedListener;

        public ColorPickerDialog(Context context)
        {
            // Title from string 1832, large grid style.
            super(context, DisplayStrings.displayString(1832), GridDialog.ListStyle.GRID_LARGE);

            this.carColors = CarpoolNativeManager.getInstance().configGetCarColorsNTV();
            super.setAdapter(this);
            this.context = context;

            // Density converts 1dp to pixels for both stroke widths; for example, 2.0 on a 2x
            // screen gives a 2px outline.
            float scale = this.context.getResources().getDisplayMetrics().density;
            borderPaint = new Paint();
            // ARGB 0x33000000 is black at alpha 0x33, about 20% opacity, for a faint outline.
            borderPaint.setColor(0x33000000);
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(scale);
            fillPaint = new Paint();
            // White is only a starting value; bindItem sets the real color before each draw.
            fillPaint.setColor(Color.WHITE);
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStrokeWidth(scale);
            // The light direction is (0, -1, 0.5), with ambient 0.8, specular 15 and a blur radius
            // of one dp, which gives the filled circle an embossed edge.
            fillPaint.setMaskFilter(new EmbossMaskFilter(new float[] {0f, -1f, .5f}, 0.8f, 15, scale));
            // Example: density 3.0 gives a swatchSize of 150 pixels.
            swatchSize = DisplayUtils.dpToPixels(50);
        }

        @Override
        public int getCount()
        {
            // Cell count follows colorNames. colorValues has to be at least as long, because
            // bindItem and onItemClick index it at the same positions.
            return carColors.colorNames.length;
        }

        @Override
        public void bindItem(int position, GridDialog.GridCell cell)
        {
            int colorValue = carColors.colorValues[position];
            Drawable icon;
            // A color whose alpha is 0, fully transparent, gets the signup_car_colour drawable
            // instead of a swatch.
            if (Color.alpha(colorValue) == 0)
            {
                icon = context.getResources().getDrawable(R.drawable.signup_car_colour);
            }
            else
            {
                // A new bitmap is drawn for every bind, and the shared fillPaint is recolored each
                // time.
                Bitmap bitmap = Bitmap.createBitmap(swatchSize, swatchSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                
                fillPaint.setColor(colorValue);
                // The center is swatchSize / 2 and the radius one pixel smaller, for example 75
                // and 74 for a 150 pixel swatch. The fill is drawn first and the outline over it.
                canvas.drawCircle(swatchSize / 2, swatchSize / 2, swatchSize / 2 - 1, fillPaint);
                canvas.drawCircle(swatchSize / 2, swatchSize / 2, swatchSize / 2 - 1, borderPaint);
                icon = new BitmapDrawable(context.getResources(), bitmap);
            }
            // The name shown in the cell is the same string handed to the listener on click.
            cell.setItem(carColors.colorNames[position], icon);
        }

        @Override
        public void onItemClick(int position)
        {
            // Without a listener, a click does nothing.
            if (colorSelectedListener != null) 
                colorSelectedListener.onColorSelected(carColors.colorNames[position], carColors.colorValues[position]);
        }

        public void setColorSelectedListener(OnColorSelectedListener colorSelectedListener)
        {
            this.colorSelectedListener = colorSelectedListener;
        }
    };
    
    /**
     * Car data being edited on the carpool_car_details page. The page's getValue methods
     * dereference it, so it must be loaded while that page is open. The container listener loads
     * it and clears it on every exit, and venuePhotoHandler writes the photo URL into it only
     * while it is non-null.
     */
    private static CarpoolUserData carpoolProfile;
    /**
     * Set by any committed edit on that page. Only when it is true does the exit send
     * updateCarProfile.
     */
    private static boolean carProfileChanged;
    /**
     * Second guard next to the findSetting check in ensureSectionLoaded, so this method adds its
     * root at most once.
     */
    private static boolean carDetailsInitialized = false;

    /**
     * Opens the color grid for a car color field. On a pick, it writes the color name, not its int
     * value, into the field and hides the dialog.
     */
    static private void openColorPicker(WazeEditTextBase target)
    {
        Logger.info("openColorPicker");
        // The dialog is created with the field's context, so it opens over the activity hosting
        // the field.
        ColorPickerDialog picker = new ColorPickerDialog(target.getContext());
        final WazeEditTextBase finalTarget = target;
        final ColorPickerDialog finalDialog = picker;
        picker.setColorSelectedListener(new ColorPickerDialog.OnColorSelectedListener() {

            @Override
            public void onColorSelected(String color, int colorValue)
            {
                finalTarget.setText(color);
                finalDialog.hide();
            }
        });
        picker.show();
    }

    private static void initCarpoolCarDetails()
    {
        if (!carDetailsInitialized)
        {
            // Builds the standalone carpool_car_details root, kept outside settings_main and
            // reached from the car details page by a ReferenceSetting. Its rows read and write the
            // static carpoolProfile. Nothing is sent until the page exits with code 20002 after a
            // committed edit.
            final Setting[] carpoolCarSettings = new Setting[] {
                    new FreeTextSetting("carpool_car_details_description", 1834, true),
                    new ImagePickerSetting("car_photo", -1, "CAR_PHOTO_SETTINGS", R.drawable.car_pic_placeholder, SettingsRegistry.register(new SettingValue() {
                        // car_photo picker value. The trailing constructor arguments are 1 and
                        // config int 43, read once when the tree is built.
                        @Override
                        public void applyValue(View source, Setting setting, String value, String oldValue)
                        {
                            // Only a committed value, with a non-null oldValue, uploads. The
                            // handler is registered before venueAddImage starts, so the result
                            // message has a receiver. The progress popup opened here is closed by
                            // that handler.
                            if (oldValue != null)
                            {
                                carProfileChanged = true;
                                NativeManager nativeManager = NativeManager.getInstance();
                                nativeManager.OpenProgressPopup(NativeManager.getInstance().getLanguageString(290));
                                nativeManager.setUpdateHandler(NativeManager.UH_VENUE_ADD_IMAGE_RESULT, venuePhotoHandler);
                                nativeManager.venueAddImage(value, 3);
                            }
                        }

                        @Override
                        public String getValue()
                        {
                            // A missing URL reads as an empty string, so the field always has a
                            // String.
                            return (carpoolProfile.car_info.photo_url == null ? "" : carpoolProfile.car_info.photo_url);
                        }
                    }), 1, ConfigManager.getInstance().getConfigValueInt(43)),
                    new TextFieldSetting("car_make", 1827, "CAR_MAKE_SETTINGS", SettingsRegistry.register(new SettingValue() {

                        @Override
                        public void applyValue(View source, Setting setting, String value, String oldValue)
                        {
                            ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                            // Save is enabled on every call, while the profile field changes only
                            // on a commit. car_model, car_color and car_license_plate below repeat
                            // this pattern.
                            if (oldValue != null)
                            {
                                carProfileChanged = true;
                                carpoolProfile.car_info.make = value;
                            }
                        }

                        @Override
                        public String getValue()
                        {
                            return (carpoolProfile.car_info.make == null ? "" : carpoolProfile.car_info.make);
                        }
                    }), R.drawable.textfield_car_make_icon, 0),
                    new TextFieldSetting("car_model", 1828, "CAR_MODEL_SETTINGS", SettingsRegistry.register(new SettingValue() {

                        @Override
                        public void applyValue(View source, Setting setting, String value, String oldValue)
                        {
                            ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                            if (oldValue != null)
                            {
                                carProfileChanged = true;
                                carpoolProfile.car_info.model = value;
                            }
                        }

                        @Override
                        public String getValue()
                        {
                            return (carpoolProfile.car_info.model == null ? "" : carpoolProfile.car_info.model);
                        }
                    }), R.drawable.textfield_car_model_icon, 0),
                    new TextFieldSetting("car_color", 1829, "CAR_COLOR_SETTINGS", SettingsRegistry.register(new SettingValue() {

                        @Override
                        public void applyValue(View source, Setting setting, String value, String oldValue)
                        {
                            ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                            if (oldValue != null)
                            {
                                carProfileChanged = true;
                                carpoolProfile.car_info.color = value;
                            }
                        }

                        @Override
                        public String getValue()
                        {
                            return (carpoolProfile.car_info.color == null ? "" : carpoolProfile.car_info.color);
                        }
                    }), R.drawable.textfield_color_icon, new View.OnClickListener() {

                        // Where the other text fields pass an int, car_color passes this click
                        // listener, which opens the color grid for the field.
                        @Override
                        public void onClick(View v)
                        {
                            // The clicked view is cast to WazeEditTextBase, so the color field's
                            // view has to be one.
                            openColorPicker((WazeEditTextBase)v);
                        }
                    }),
                    new TextFieldSetting("car_license_plate", 1830, "CAR_LICENSE_PLATE_SETTINGS", SettingsRegistry.register(new SettingValue() {

                        @Override
                        public void applyValue(View source, Setting setting, String value, String oldValue)
                        {
                            ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                            if (oldValue != null)
                            {
                                carProfileChanged = true;
                                carpoolProfile.car_info.license_plate = value;
                            }
                        }

                        @Override
                        public String getValue()
                        {
                            return (carpoolProfile.car_info.license_plate == null ? ""
                                    : carpoolProfile.car_info.license_plate);
                        }
                    }), R.drawable.textfield_license_plate_icon, 0) };
            // The key carpool_car_details must match its sectionLoaders key, or
            // ensureSectionLoaded would keep missing this root after building it.
            final Setting carpoolCarDetails = new PageLinkSetting("carpool_car_details", 2451, "CARPOOL_CAR_DETAILS_SETTINGS", carpoolCarSettings, R.drawable.setting_icon_carpool).setListener(
                    new ContainerListener() {
                        @Override
                        void onModelChanged(ContainerSetting model)
                        {
                            // The one-argument callback resets the change flag and fetches fresh
                            // profile data, discarding any flag left from an earlier session.
                            carProfileChanged = false;
                            carpoolProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
                        }
                        
                        @Override
                        void onModelChanged(ContainerSetting container, int exitCode)
                        {
                            // The profile is sent only for code 20002, and only when a field was
                            // actually edited since the load. carProfileChanged is reset on every
                            // load.
                            if ((exitCode == 20002) && carProfileChanged && carpoolProfile != null)
                            {
                                // Sends all five car fields together, with 0 in the fourth
                                // position, so fields that were not edited go out with their
                                // loaded values.
                                CarpoolNativeManager.getInstance().updateCarProfile(carpoolProfile.car_info.make,
                                        carpoolProfile.car_info.model, carpoolProfile.car_info.color, 0,
                                        carpoolProfile.car_info.license_plate, carpoolProfile.car_info.photo_url);
                            }
                            // The profile is cleared for every code, not just the one that saved.
                            // venuePhotoHandler then skips writing a photo URL that arrives later.
                            carpoolProfile = null;
                        }
                    }
                    ).setCondition(new ToggleValue() {
                        @Override
                        public boolean readBool()
                        {
                            CarpoolUserData carpoolProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
                            // The same three-part test appears in buildCarDetailsSettings,
                            // buildCarpoolSettings and the account carpool group: carpool
                            // available, profile present, and isDriverOnboarded() returning 1.
                            // Changing the rule means changing all four copies.
                            return (CarpoolUtils.isCarpoolAvailable() && (carpoolProfile != null) && (CarpoolNativeManager.getInstance().isDriverOnboarded() == 1));
                        }
                    });
            // Adds the root to the registry's top-level list.
            SettingsRegistry.settingItems.add(carpoolCarDetails);
            carDetailsInitialized = true;
        }
    }
    
    /**
     * Set before the tree is built, so any later call, including a re-entrant one on the same
     * thread, returns at once.
     */
    private static boolean settingsMainInitialized = false;
    private static synchronized void initSettingsMain()
    {
        if (!settingsMainInitialized)
        {
            settingsMainInitialized = true;
            Logger.info("Initializing Settings");
            // Main root; its key must equal the sectionLoaders key and the first segment of every
            // main-tree path in this class. Children are in display order. Several builders are
            // also called from other pages, and each call makes separate objects, so the
            // ReferenceSetting paths decide which instance is shared. For example, the quick
            // navigation path ending in driving_preferences.subscriptions names the subscriptions
            // row in this group, not those on the navigation or car details pages.
            final PageLinkSetting settingsRoot = new PageLinkSetting("settings_main", 100, "SETTINGS_MAIN_SETTINGS", new Setting[] { 
                buildGeneralSettings(),
                buildMapDisplaySettings(),
                buildVoiceSettings(),
                buildBatterySaverSettings(),
                new GroupSetting("driving_preferences", 5535, new Setting[] {
                    buildNavigationSettings(),
                    buildCarDetailsSettings(),
                    buildSubscriptionsSettings(),
                    buildAlertsAndReportsSettings(),
                    buildGasStationsSettings(),
                    new ReferenceSetting("speedometer", "settings_main.map_display.speedometer", ReferenceSetting.UNSET, R.drawable.setting_icon_speedlimit, true),
                    buildCarpoolSettings(),
                    buildMusicSettings().setCondition(new ToggleValue() {
                        // The music page is hidden while a car is connected, matching the
                        // media_control group on the voice page.
                        @Override
                        public boolean readBool() {
                            return !CarModeHelper.isCarConnected();
                        } 
                    })
                }),
                new GroupSetting("notifications_and_reminders", 1154, new Setting[] {  
                    buildNotificationsSettings(),                    
                    buildPlannedDriveSettings(),
                    buildRemindersSettings()
                }),
                new GroupSetting("account", 5573, new Setting[] {
                    buildAccountAndLoginSettings(),
                    buildPrivacySettings()
                }),
                new SpacerSetting(),
                buildFeedbackSettings(),
                buildHelpCenterSettings(),
                buildAboutSettings(),
                buildSpreadTheWordSettings(),
                buildBecomeEditorSettings(),
                buildSendLogsSettings()
            });
    
            SettingsRegistry.settingItems.add(settingsRoot);
            
            Logger.info("Initializing Settings Done");
        }
    }

    private static Setting buildFeedbackSettings() {
        return new ButtonSetting("feedback", 184, "FEEDBACK_SETTINGS", R.drawable.setting_icon_feedback, new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // Opens GeneralFeedbackActivity for the core feedback type in the button's own
                // context.
                Intent feedback = GeneralFeedbackActivity.createIntent(button.getContext(), GeneralFeedbackActivity.CORE_FEEDBACK_TYPE);
                button.getContext().startActivity(feedback);
            }
        });
    }

    private static PageLinkSetting buildCarDetailsSettings()
    {
        // Car details page. Vehicle type, subscriptions and license plate are fresh instances. The
        // gas type row is a reference into the gas stations page and uses the same
        // ShouldDisplayGasInSettings test. The description is gated by 448, like the license plate
        // page. The carpool_car_details reference resolves against the separate root of that name.
        // Opening a settings_main path builds only settings_main, so that root exists only once
        // its own loader has run, for example through initializeSettingsThreaded.
        return new PageLinkSetting("car_details", 2202, "CAR_DETAILS_SETTINGS", new Setting[] { 
            buildVehicleTypeSettings(),
            new ReferenceSetting("gas_type", "settings_main.driving_preferences.gas_stations.gas_type").setCondition(new ToggleValue() {
                
                @Override
                public boolean readBool() {
                    return NativeManager.getInstance().ShouldDisplayGasInSettings();
                }
            }),
            buildSubscriptionsSettings(),
            buildLicensePlateSettings(),
            new FreeTextSetting("car_details_description", 5504).setCondition(448),
            new ReferenceSetting("carpool_car_details", "carpool_car_details"),
            new FreeTextSetting("carpool_car_description", 1834).setCondition(new ToggleValue() {
      
                @Override
                public boolean readBool() {
                    CarpoolUserData carpoolProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
                    return (CarpoolUtils.isCarpoolAvailable() && (carpoolProfile != null) && (CarpoolNativeManager.getInstance().isDriverOnboarded() == 1));
                }
            })
        }, R.drawable.setting_icon_car_details);
    }    
    
    private static Setting buildSubscriptionsSettings()
    {
        // Link to SettingsHOVActivity, gated by condition 250. It is called from three places,
        // each creating its own row.
        return new ActivityLinkSetting("subscriptions", 5537, "SUBSCRIPTIONS_SETTINGS", R.drawable.setting_icon_passes, SettingsHOVActivity.class).setCondition(250);
    }
    
    private static PageLinkSetting buildAlertsAndReportsSettings()    
    {
        // Alerts page: a reference to the reports page, a radius row on key 344 whose options
        // depend on the units setting, a safety group with the high-risk reference and a
        // headlights toggle, and a speed limits group referring to the speedometer page.
        return new PageLinkSetting("alerts_and_reports", 5560, "ALERTS_AND_REPORTS_SETTINGS", new Setting[]{ 
            new ReferenceSetting("reports", "settings_main.map_display.on_the_map.reports"),
            new SelectionSetting("radius", 5561, "RADIUS_SETTINGS", 344, null)
            {
                // createView routes to buildRowView, so the list follows the current units on
                // every draw.
                @Override
                public View createView(PageHost host) { return buildRowView(host); }
                @Override
                public WazeSettingsView buildRowView(PageHost host)
                {
                    String metricType = SettingsRegistry.getStringValue(351);
                    int list[] = new int[] { 5, 25, 50, 100, 200 };
                    // Each imperial entry is 1.6 times the metric entry at the same position: 5 to
                    // 8, 25 to 40, 50 to 80, 100 to 160, 200 to 320.
                    int listImperial[] = new int[] { 8, 40, 80, 160, 320 };
                    
                    // Two fixed options plus five distances make seven slots. Both lists hold five
                    // entries, so this size fits either.
                    OptionSetting[] items = new OptionSetting[listImperial.length + 2];
                    // The first two values, "-1" and "-2", are fixed non-distance options with
                    // labels 291 and 141.
                    items[0] = new OptionSetting("-1", 291);
                    items[1] = new OptionSetting("-2", 141);
                    String display;
                    // Any value of key 351 other than "metric", including "imperial", takes the
                    // imperial list and the unit label 1163.
                    if (metricType.equals("metric"))
                    {
                        display = DisplayStrings.displayString(143);
                    }
                    else
                    {
                        display = DisplayStrings.displayString(1163);
                        list = listImperial;
                    }
                    
                    for (int i = 0; i < list.length; i++)
                    {
                        // The value is the bare number and the label adds the unit; for example,
                        // "25" is shown as 25 followed by string 143.
                        items[i+2] = new OptionSetting("" + list[i], list[i] + " " + display);
                    }

                    // Options are set before super.buildRowView so the row uses this list.
                    setOptions(items);    
                    return super.buildRowView(host);
                }
            },
            new GroupSetting("safety", 5583, new Setting[] {
                new ReferenceSetting("high_risk_areas", "settings_main.notifications_and_reminders.reminders.high_risk_areas"),
                buildHeadlightsSettings()
           }),
           new GroupSetting("speed_limits_alerts", 3223, new Setting[] {
               new ReferenceSetting("speedometer", "settings_main.map_display.speedometer")
           })
        }, R.drawable.setting_icon_alerts);
    }

    private static ToggleSetting buildHeadlightsSettings()
    {
        // Toggle on key 591. It is built once for the alerts page and once for the reminders page,
        // as two separate rows.
        return new ToggleSetting("headlights", 5563, "HEADLIGHTS_SETTINGS", 591);
    }
    
    private static Setting buildGasStationsSettings()
    {
        // Unlike gas type, the station list is read once, while the tree is built, so later native
        // changes show only after a rebuild.
        SettingsValue[] gasStationTypes = SettingsNativeManager.getInstance().getGasStationsNTV();
        if (gasStationTypes == null)
        {
            // A null list is treated as empty, leaving only option 0.
            gasStationTypes = new SettingsValue[0];
        }
        final int[] selected = new int[1];
        OptionSetting[] items = new OptionSetting[gasStationTypes.length+1];
        // Option 0 is a fixed first choice, and station i becomes option i + 1.
        items[0] = new OptionSetting("0", DisplayStrings.displayString(1117));
        for (int i = 0; i < gasStationTypes.length; i++)
        {
            items[i+1] = new OptionSetting("" + (i+1), gasStationTypes[i].display);

            // Trace: three stations with the second one selected give options "0" to "3" and
            // selected 2. With none selected it stays 0, the fixed first option.
            if (gasStationTypes[i].isSelected)
            {
                selected[0] = i+1;
            }
        }
        
        SelectionSetting preferredStation = new SelectionSetting("preferred_station_loaded", 132, "PREFERRED_STATION_LOADED_SETTINGS",
                                 SettingsRegistry.register(new IntValue() {
                                     @Override
                                     public int readInt() {return selected[0];}
                                     @Override
                                     public void applyInt(View source, Setting setting, int value, int oldValue) {
                                         // The cached index is updated before the native call.
                                         // setPreferredStation receives the option position, where
                                         // 0 is the fixed first choice.
                                         selected[0] = value;
                                         SettingsNativeManager.getInstance().setPreferredStation(value);
                                     }
                                }),
                items, R.drawable.setting_icon_gas);
        
        // Gas stations page, gated by ShouldDisplayGasInSettings. It holds the gas type row, the
        // preferred station row, and a search group whose sort order is stored on config int 536
        // with values "0", "1" and "2", displayed in array order.
        return new PageLinkSetting("gas_stations", 5565, "GAS_STATIONS_SETTINGS", new Setting[]
        {
            buildGasTypeSettings(),
            preferredStation,
            new GroupSetting("search", 586, new Setting[] {
                    new SelectionSetting("sort_by", 5567, "SORT_BY_SETTINGS", SettingsRegistry.register(new IntConfigValue(536)), new OptionSetting[] {
                        new OptionSetting("0", 5568),
                        new OptionSetting("1", 5570),
                        new OptionSetting("2", 5569)
                    }, R.drawable.setting_icon_sort)
                })
        }, R.drawable.setting_icon_gas).setCondition(new ToggleValue() {
            
            @Override
            public boolean readBool() {
                return NativeManager.getInstance().ShouldDisplayGasInSettings();
            }
        });
    }
    
    private static Setting buildCarpoolSettings() {
        // Opens SettingsCarpoolActivity and is shown only when the shared carpool test passes.
        return new ActivityLinkSetting("carpool_settings", 2438, "CARPOOL_SETTINGS_SETTINGS", R.drawable.setting_icon_carpool, SettingsCarpoolActivity.class).setCondition(new ToggleValue() {

            @Override
            public boolean readBool() {
                CarpoolUserData carpoolProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
                return (CarpoolUtils.isCarpoolAvailable() && (carpoolProfile != null) && (CarpoolNativeManager.getInstance().isDriverOnboarded() == 1));
            }
        });
    }

    /**
     * Car icon row. Options come from MyWazeNativeManager.getMapCars, which answers through a
     * callback. The row is drawn with a loading indicator and filled in when the car list arrives.
     * Ad cars, when there are any, are listed first under their own header.
     */
    static class CarIconSettingsItem extends SelectionSetting
    {
        @Override
        public View createView(final PageHost host) { return buildRowView(host); }

        CarIconSettingsItem(String key, int labelId, String metricKey, int configId)
        {
            // configId, the key 657 for car_icon, goes to SelectionSetting with null options.
            super(key, labelId, metricKey, configId, null);
        }
        
        @Override
        public WazeSettingsView buildRowView(final PageHost host)
        {
            final WazeSettingsView view = super.buildRowView(host);
            // Loading stays on until a non-null list arrives; stopLoading is reached only on that
            // path.
            view.startLoading();

            MyWazeNativeManager.MapCarsDataCallback mapCarsCallback = new MyWazeNativeManager.MapCarsDataCallback() {
                @Override
                public void onMapCarsData(MapCarItem[] data, String res)
                {
                    if (data == null)
                    {
                        // A null list makes the host activity run the same request again after
                        // 3000 ms with this same callback, so attempts repeat until data arrives.
                        final MyWazeNativeManager.MapCarsDataCallback retry = this;
                        // couldn't get them, try again in 3 seconds
                        host.getActivity().postDelayed(new Runnable() {
                            @Override
                            public void run()
                            {
                                MyWazeNativeManager.getInstance().getMapCars(retry);
                            }
                        }, 3000L);
                    }
                    else
                    {
                        List<MapCarItem> adCars = new LinkedList<MapCarItem>();
                        List<MapCarItem> standardCars = new LinkedList<MapCarItem>();
                        for (MapCarItem carOption : data) {
                            if (carOption.isAd)
                                adCars.add(carOption);
                            else
                                standardCars.add(carOption);
                        }

                        Setting[] carOptions;
                        int currentOption;
                        // Example: 10 cars of which 3 are ads give 12 slots: a header, 3 ads, a
                        // header and 7 standard cars. With no ads, the array has exactly 10.
                        if (adCars.size() != 0) {
                            // Allocate more space as we're adding header pseudo-options for the special icons.
                            carOptions = new Setting[data.length + 2];
                            // Both headers use key special_icons with no children; only their
                            // labels 5588 and 5589 differ. They sit in the options array as
                            // Setting objects, not OptionSetting.
                            carOptions[0] = new GroupSetting("special_icons", 5588, new Setting[0]);
                            currentOption = 1;
                            for (MapCarItem carOption : adCars) {
                                // Each option carries the car id as its value, its label, and the
                                // skin drawable named by carResource.
                                carOptions[currentOption] = new OptionSetting(carOption.carId, carOption.carLabel, ResManager.GetSkinDrawable(carOption.carResource));
                                currentOption++;
                            }
                            // Also - add the second header for the standard icons.
                            carOptions[currentOption] = new GroupSetting("special_icons", 5589, new Setting[0]);
                            currentOption++;
                        } else {
                            // No group headers in the options list, create the array with the right size.
                            carOptions = new Setting[data.length];
                            currentOption = 0;
                        }

                        for (MapCarItem carOption : standardCars)
                        {
                            carOptions[currentOption] = new OptionSetting(carOption.carId, carOption.carLabel, ResManager.GetSkinDrawable(carOption.carResource));
                            currentOption++;
                        }
                        // Options are set before the subtitle, so labelFor can find the stored car
                        // id among them.
                        setOptions(carOptions);
                        view.setSubtitle(labelFor(SettingsRegistry.getStringValue(configId)));
                        view.stopLoading();
                    }
                }
            };
            MyWazeNativeManager.getInstance().getMapCars(mapCarsCallback);
            return view;
        }
    }
    
    private static PageLinkSetting buildMusicSettings()
    {
        return new MusicSettingsItem();
    }
    
    /**
     * Music page whose children come from buildChildren instead of being fixed at construction. It
     * listens to AudioSdkManager and calls refresh on a listener refresh or a mode change.
     * onAppStateChanged is empty.
     */
    private static class MusicSettingsItem extends DynamicPageSetting implements AudioSdkManager.ModeChangeListener, AudioSdkManager.AppStateListener
    {
        MusicSettingsItem()
        {
            super("music_controls", 5571, "MUSIC_SETTINGS", R.drawable.setting_icon_music_control);
            // Listener and mode listener are registered in the constructor, while the tree is
            // built, before any page is shown.
            AudioSdkManager.getInstance().addListener(this);
            AudioSdkManager.getInstance().setModeListener(this);
        }
        
        @Override
        public void onListenersRefresh() {
            refresh();
        }

        @Override
        public void onAppStateChanged(String packageName, boolean isActive) {
        }

        @Override
        public void onModeChanged(boolean newMode) {
            refresh();
        }
        
        @Override
        protected void attach(SettingsPageActivity page) {
            super.attach(page);
            // detach drops the listener, so each visit takes it up again.
            AudioSdkManager.getInstance().addListener(this);
            
            // An analytics event is sent on every attach.
            AnalyticsEvent.create("AUDIOKIT_SETTINGS_SHOWN").send();
        }
        
        @Override
        protected void detach() {
            super.detach();
            // The listener is removed after super.detach.
            AudioSdkManager.getInstance().removeListener(this);
        }
        
        /**
         * Builds two lists from the partner audio apps: installed apps as toggles followed by a
         * note, and uninstalled apps as install buttons. With the audio SDK off, it returns only
         * the master toggle and its disabled text. Otherwise it returns the master toggle, the
         * now-playing toggle and its text, then each non-empty group.
         */
        @Override
        public Setting[] buildChildren()
        {
            Setting[] children;
            final Context context = AppService.getAppContext();
            // The two true arguments are passed as they are; the returned list is sorted in place
            // below.
            final List<SdkConfiguration.AppConfig> appConfigs = SdkConfiguration.getPartnerAudioApps(context, true, true);

            // The sort puts installed apps first and orders each half by lower-cased name. For
            // example, Beta (not installed), alpha and Gamma (installed) become alpha, Gamma,
            // Beta. The split below depends on this order.
            Collections.sort(appConfigs, new Comparator() {
                @Override
                public int compare(Object object1, Object object2)
                {
                    return compareApps((SdkConfiguration.AppConfig)object1, (SdkConfiguration.AppConfig)object2);
                }
                public int compareApps(SdkConfiguration.AppConfig a, SdkConfiguration.AppConfig b) {
                    // isInstalled is called again on every comparison rather than cached.
                    if (a.isInstalled(context) == b.isInstalled(context))
                        return a.appName.toLowerCase().compareTo(b.appName.toLowerCase());
                    else if (a.isInstalled(context) && !b.isInstalled(context))
                        return -1;
                    else
                        return +1;
                }
            });
            
            // Defaults to the list size, which means every app is installed.
            int firstNotInstalled = appConfigs.size();
            // find the first item that's not installed
            for (int i = 0; i < appConfigs.size(); i++)
            {
                if (!appConfigs.get(i).isInstalled(context))
                {
                    firstNotInstalled = i;
                    break;
                }
            }
            
            // One slot per installed app plus one for the note; for example, 3 installed apps give
            // 4 slots. With none installed, the single slot stays null and the group is not added.
            Setting[] installedApps = new Setting[firstNotInstalled + 1];
            
            if (firstNotInstalled > 0)
            {
                // of these 0 through firstNotInstalled are the ones that are installed.
                for (int i = 0; i < firstNotInstalled; i++)
                {
                    final SdkConfiguration.AppConfig appInfo = appConfigs.get(i);
                    final String packageName = appInfo.packageName;
                    
                    // The key is audio_app_ plus the package name. The toggle reads as on only
                    // when both the app's own flag and the SDK are enabled, and applyBool writes
                    // only the app's flag.
                    installedApps[i] = new ToggleSetting("audio_app_" + packageName, appInfo.appName, null, SettingsRegistry.register(new BoolValue() {

                        @Override
                        public void applyBool(final View source, final Setting setting, boolean value, boolean oldValue) {
                            // Disabling also clears the agreement subtitle.
                            SdkConfiguration.setIsAudioAppEnabled(packageName, value);
                            if (!value)
                            {
                                ((WazeSettingsView)source).setSubtitle(null);
                            }
                            
                            // CHANGE_FROM and CHANGE_TO are the booleans in upper case, "TRUE" or
                            // "FALSE".
                            AnalyticsEvent.create("MUSIC_SETTINGS").addParam("ACTION", "CHANGE").addParam("BUTTON", "ENABLE_INSTALLED_PARTNER").addParam("PARTNER_NAME", packageName).
                                addParam("CHANGE_FROM", Boolean.toString(oldValue).toUpperCase()).addParam("CHANGE_TO", Boolean.toString(value).toUpperCase()).send();
                        }

                        @Override
                        public boolean readBool() {
                            return SdkConfiguration.getIsAudioAppEnabled(packageName) && SdkConfiguration.isAudioSdkEnabled();
                        }
                    }), SdkConfiguration.getSystemAppIcon(context, packageName)) {
                        @Override
                        public View createView(final PageHost host)
                        {
                            final WazeSettingsView view = (WazeSettingsView)super.createView(host);
                            // The system icon passed to the constructor shows until requestIcon
                            // calls back with the partner icon.
                            appInfo.requestIcon(context, new SdkConfiguration.IconLoadCallback() {

                                @Override
                                public void onIconLoaded(Drawable icon) {
                                    view.setIcon(icon);
                                }
                            });                            

                            // Apps with a valid user agreement get subtitle 4107 in light gray.
                            if (SdkConfiguration.hasValidUserAgreement(packageName))
                            {
                                view.setSubtitle(DisplayStrings.displayString(4107));
                                view.setValueColor(context.getResources().getColor(R.color.light_gray));
                            }
                            return view;
                        }
                    };
                }
                
                // Trailing note, formatted from string 4106 with the value of string key 617.
                installedApps[firstNotInstalled] = new FreeTextSetting("update_installed_apps_note", NativeManager.getInstance().getFormattedString(4106, SettingsRegistry.getStringValue(617)));
            }
            
           // Sized to the uninstalled count; for example, 5 apps with 3 installed give 2 slots,
           // and the array is empty when every app is installed.
           Setting[] otherApps = new Setting[appConfigs.size() - firstNotInstalled];
            
           if (firstNotInstalled < appConfigs.size())
           {
               for (int i = firstNotInstalled; i < appConfigs.size(); i++)
                   {
                       final SdkConfiguration.AppConfig appInfo = appConfigs.get(i);
                       final String packageName = appInfo.packageName;
                       // A click opens the install page for the package and sends analytics naming
                       // it.
                       otherApps[i - firstNotInstalled] = new ButtonSetting("audio_app_" + packageName, appInfo.appName, null, context.getResources().getDrawable(R.drawable.audio_generic_music_icon), new View.OnClickListener() {               
                           @Override
                           public void onClick(View button)
                           {
                               SdkConfiguration.openAppInstallPage(context, packageName);
                               AnalyticsEvent.create("MUSIC_SETTINGS").addParam("ACTION", "CLICK").addParam("BUTTON", "OTHER_PARTNER_APP").addParam("PARTNER_NAME", packageName).send();
                           }
                       }){

                           @Override
                           public View createView(PageHost host)
                           {
                               final WazeSettingsView view = (WazeSettingsView)super.createView(host);
                               appInfo.requestIcon(context, new SdkConfiguration.IconLoadCallback() {

                                   @Override
                                   public void onIconLoaded(Drawable icon) {
                                       view.setIcon(icon);
                                   }
                               });
                               
                               LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                               // Inflated with no parent and attached to the right of the row,
                               // labelled with string 4104.
                               View buttonFrame = layoutInflater.inflate(R.layout.waze_settings_install_button, null);
                               ((TextView)buttonFrame.findViewById(R.id.labelText)).setText(DisplayStrings.displayString(4104));
                               view.setRightDecor(buttonFrame);

                               return view;
                           }
                       };
                   }
           }   
            
           // Default list, returned as it is while the audio SDK is off; the installed and
           // uninstalled lists built above are then dropped.
           children = new Setting[] {
                new ToggleSetting("enable_audio_apps", 4098, "ENABLE_AUDIO_APPS", 
                        SettingsRegistry.register(new BoolValue() {
    
                            @Override
                            public void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                                SdkConfiguration.enableAudioSdk(value);                    
                            }
    
                            @Override
                            public boolean readBool() {
                                return SdkConfiguration.isAudioSdkEnabled();
                            }
                        })),
                new FreeTextSetting("audio_sdk_disabled_description", 4101)
           };
          
           // When the SDK is enabled, the disabled description is left out and children[0], the
           // master toggle, is reused.
           if (SdkConfiguration.isAudioSdkEnabled()) {
               List<Setting> childrenList = new ArrayList<Setting>();
               childrenList.add(children[0]);
               childrenList.add(new ToggleSetting("notify_now_playing", 4099, "ENABLE_ALERT_WHILE_MUSIC_PLAYING", SettingsRegistry.register(new BoolValue() {

                   @Override
                   void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                       // Stores key 626 with the old value, source and setting passed along.
                       SettingsRegistry.setBoolValue(626, value, oldValue, source, setting);
                   }

                   @Override
                   boolean readBool() {
                       return SettingsRegistry.getBoolValue(626);
                   }
               })));
               childrenList.add(new FreeTextSetting("notify_now_playing_description", 4100));
               if (firstNotInstalled > 0)
               {
                   childrenList.add(new GroupSetting("installed_apps", 4102, installedApps));
               }
               if (firstNotInstalled < appConfigs.size())
               {
                   childrenList.add(new GroupSetting("other_apps", 4103, otherApps));
               }
               children = childrenList.toArray(new Setting[0]);
           }
           return children;
        }
    }
    
    private static ActivityLinkSetting buildNotificationsSettings()
    {
        return new ActivityLinkSetting("notifications", 1154, "NOTIFICATIONS_SETTINGS", R.drawable.setting_icon_notifications, SettingsNotificationActivity.class);
    }
    
    private static PageLinkSetting buildPlannedDriveSettings()
    {
        // Planned drive page: notification type, a calendar sync toggle, a calendar selection
        // link, an events button and a clear-calendars action. The sync toggle uses the shared
        // calendarSyncSwitchId value. It and its activity-result hook both enable or disable the
        // connect_calendars row by tag.
        return new PageLinkSetting("planned_drive", 1719, "PLANNED_DRIVE_SETTINGS", new Setting[] { 
                new GroupSetting("notifications", 1154, new Setting[] {   
                    buildNotificationTypeSetting(),
                    new FreeTextSetting("notification_type_description", 5574)
                }),
                new GroupSetting("sync_events_from", 5575, new Setting[] {
                    new ToggleSetting("sync_events_toggle", 1726, "SYNC_EVENTS_TOGGLE_SETTINGS", calendarSyncSwitchId, R.drawable.setting_icon_calendar_events){
                        @Override
                        public View createView(final PageHost host) {
                            final WazeSettingsView view  = (WazeSettingsView) super.createView(host);
                            
                            // Each createView adds another activity-result callback to the host
                            // activity.
                            host.getActivity().addActivityResultCallback(new ActivityResultListener() {

                                @Override
                                public void onActivityResult(BaseActivity activity, int requestCode, int resultCode,
                                        Intent data) {
                                    // Only request code 7781 is handled. The switch and the
                                    // connect_calendars row are both reset from the current value
                                    // of configId.
                                    if (requestCode == 7781) {
                                        boolean calendarAccessEnabled = SettingsRegistry.getBoolValue(configId);
                                        view.getRootView().findViewWithTag("connect_calendars").setEnabled(calendarAccessEnabled);
                                        view.setValue(calendarAccessEnabled);
                                    }
                                } });
                            return view;
                        }
                    },
                    new ActivityLinkSetting("connect_calendars" , 1727, "CONNECT_CALENDARS_SETTINGS", R.drawable.setting_icon_calendar_events, SettingsCalendarSelectionActivity.class)
                    {
                        @Override
                        public View createView(PageHost host) {
                            View view  = super.createView(host);             
                            // The enabled state at draw time comes from the sync switch value;
                            // later changes arrive through the tag lookups.
                            view.setEnabled(SettingsRegistry.getBoolValue(calendarSyncSwitchId));
                            return view;
                        }
                    },
                    new ButtonSetting("connect_facebook_calendars", 2091, "CONNECT_FACEBOOK_CALENDARS_SETTINGS", R.drawable.setting_icon_fb_events, new View.OnClickListener()
                    {             
                        @Override
                        public void onClick(final View button)
                        {
                            // Login state is read from key 732 at click time. When logged in,
                            // FacebookActivity opens with request code 5000. Otherwise login
                            // starts with source PLANNED_DRIVES and, on success, the row is
                            // relabelled the same way createView labels it for a logged-in user.
                            boolean isFbLoggedIn = SettingsRegistry.getBoolValue(732);
                            if(isFbLoggedIn){
                                Intent intent = new Intent(button.getContext(), FacebookActivity.class);
                                ((BaseActivity)button.getContext()).startActivityForResult(intent, 5000);
                            }
                            else{
                                FacebookLoginManager.login("PLANNED_DRIVES", new FacebookLoginManager.LoginCallback() {
                                    @Override
                                    public void onLoginResult(boolean loginSuccess){
                                        if(loginSuccess){
                                            ((WazeSettingsView)button).setKeyText(DisplayStrings.displayString(396));
                                            ((WazeSettingsView)button).setSubtitle(DisplayStrings.displayString(5576));     
                                        }
                                        
                                    }
                                });
                              }                             
                        }
                    })
                    {
                        @Override
                        public View createView(PageHost host) {
                            View view = super.createView(host);
                          
                            // Shows label 396 and subtitle 5576 when key 732 is true at draw time.
                            boolean isFbLoggedIn = SettingsRegistry.getBoolValue(732);
                            if(isFbLoggedIn){
                                ((WazeSettingsView)view).setKeyText(DisplayStrings.displayString(396));
                                ((WazeSettingsView)view).setSubtitle(DisplayStrings.displayString(5576));                         
                            }
                            
                            return view;
                        }
                    },
                    new FreeTextSetting("sync_events_from_description", 1722)
                }),
                new GroupSetting("advanced", 106, new Setting[]{ 
                        new PlaceholderSetting("clear_calendars", 1730, "CLEAR_CALENDARS_SETTINGS", 0) {

                            @Override
                            public View createView(PageHost host) {
                                // Builds its own WazeSettingsView instead of a standard row, with
                                // red text and no icon.
                                final WazeSettingsView view  = new WazeSettingsView(host.getActivity());    
                                view.setText(label);
                                view.setKeyTextColor(Color.RED);
                                view.setIconResource(0);
                                view.setOnClickListener(new View.OnClickListener() {       
                                    @Override
                                    public void onClick(final View clearButton)
                                    {
                                        MsgBox.openConfirmDialogJavaCallback(
                                                DisplayStrings.displayString(1730), 
                                                DisplayStrings.displayString(826), 
                                                true, 
                                                new DialogInterface.OnClickListener() {
                                      
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // On confirm (which == 1) it resets events and shows
                                                        // progress text 1732. The popup is closed after a
                                                        // fixed 1000 ms through the page activity's
                                                        // postDelayed, not by a signal from resetEvents.
                                                        if (which == 1){
                                                            NativeManager.getInstance().resetEvents();
                                                            NativeManager.getInstance().OpenProgressPopup(DisplayStrings.displayString(1732));
                                                            ((SettingsPageActivity)clearButton.getContext()).postDelayed(new Runnable() {
                                                                @Override
                                                                public void run(){
                                                                    NativeManager.getInstance().CloseProgressPopup();
                                                                }   
                                                            }, 1000L);
                                                        }
                                                    }
                                                }, 
                                                DisplayStrings.displayString(1731), 
                                                DisplayStrings.displayString(344), 
                                                -1);
                                    }    
                                });
                                
                                return view;
                            }
                        } 
                   })
           }, R.drawable.setting_icon_planned_drive);
    }
    
    /**
     * Shared BoolValue for the calendar sync toggle, registered once during class initialization.
     * It reads as on only when calendar access is both enabled and authorized. Switching on asks
     * native code for access; switching off disables the calendar for the active activity. Either
     * way the connect_calendars row follows the new value at once, and the 7781 activity-result
     * hook rereads the real state later.
     */
    private static final int calendarSyncSwitchId = SettingsRegistry.register(new BoolValue() {

                @Override
                boolean readBool() {
                    return NativeManager.getInstance().calendarAccessEnabled() &&                                      
                            NativeManager.getInstance().calendarAuthorizedNTV();
                            
                }

                @Override
                void applyBool(View source, Setting setting, boolean calendarAccessEnabled,
                        boolean oldValue) {
                    if (calendarAccessEnabled) { 
                        NativeManager.getInstance().CalendaRequestAccessNTV();
                    }
                    else {
                        NativeManager.getInstance().disableCalendar(AppService.getActiveActivity());
                    }
                    source.getRootView().findViewWithTag("connect_calendars").setEnabled(calendarAccessEnabled);
                }
         
            });

    private static SelectionSetting buildNotificationTypeSetting() {
        // Notification type on config bool 197, shown as the options "true" and "false". It is
        // built for both the planned drive and the reminders pages.
        return new SelectionSetting("notification_type", 5578, "NOTIFICATION_TYPE_SETTINGS", SettingsRegistry.register(new BoolConfigValue(197)), new OptionSetting[]{
                new OptionSetting("true", 3296),
                new OptionSetting("false", 3297)
                });
    }
    
    private static PageLinkSetting buildChildReminderSettings() {
        // Child reminder page. The toggle stores key 519 and enables the custom_message field by
        // tag. The field stores key 520 on commit and is disabled at draw time when 519 is false.
        return new PageLinkSetting("child_reminder", 3594,  "CHILD_REMINDER_SETTINGS", new Setting[]{ 
          new ToggleSetting("child_reminder_enable", 3595, "CHILD_REMINDER_ENABLE_SETTINGS", SettingsRegistry.register(new BoolValue() {
              @Override
              void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                  SettingsRegistry.setBoolValue(519, value, oldValue, source, setting);
                  source.getRootView().findViewWithTag("custom_message").setEnabled(value);
              }

              @Override
              boolean readBool() {
                  return SettingsRegistry.getBoolValue(519);
              }
              
          })),
          new FreeTextSetting("child_reminder_enable_description", 3596),
          new TextFieldSetting("custom_message", 3597, "CUSTOM_MESSAGE_SETTINGS", SettingsRegistry.register(new SettingValue() {

                    @Override
                    public void applyValue(View source, Setting setting, String value, String oldValue) {
                        ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                        // Save is enabled on every call; only a commit, with a non-null oldValue,
                        // stores key 520.
                        if (oldValue != null)
                            SettingsRegistry.setStringValue(520, value, oldValue, source, setting);
                    }

                    @Override
                    public String getValue() {
                        return SettingsRegistry.getStringValue(520);
                    }
          }), 0, 0)
          {
              @Override
              public View createView(PageHost host) {
                  View view = super.createView(host);
                  view.setEnabled(SettingsRegistry.getBoolValue(519));
                  return view;
              }
          },

          new FreeTextSetting("custom_message_description", 3598) 
        });
    }
    
    private static PageLinkSetting buildRemindersSettings()
    {
        // Reminders page. The high_risk_areas page built here is the target of the references on
        // the navigation and alerts pages.
        return new PageLinkSetting("reminders", 5577, "REMINDERS_SETTINGS", new Setting[]{ 
            buildHighRiskAreasSettings(),
            new FreeTextSetting("high_risk_description", 5506).setCondition(252),
            buildHeadlightsSettings(),
            new FreeTextSetting("headlight_reminder_description", 5505),
            buildChildReminderSettings(),
            new FreeTextSetting("child_reminder_description", 3596),
            buildNotificationTypeSetting(),
            new FreeTextSetting("notification_type_description", 5574)
            }, R.drawable.setting_icon_reminders);
    }

    /**
     * Account data as loaded at the start of an account page session.
     */
    static MyWazeAccount profile;
    /**
     * Object the account fields read and write; accountListener sets it and every exit clears it.
     */
    static MyWazeAccount editedProfile;
    /**
     * Set by any committed account edit and checked on exit.
     */
    static boolean profileChanged;

    /** An account page edits a copy of the user's data, sent when the page is saved (20002). */
    private static final ContainerListener accountListener = new ContainerListener() {
        @Override
        void onModelChanged(ContainerSetting model) {
            // Loads only when nothing is being edited, so data already being edited is not
            // replaced. profile and editedProfile each come from their own getMyWazeDataNow call.
            if (editedProfile == null) {
                profile = MyWazeNativeManager.getInstance().getMyWazeDataNow();
                editedProfile = MyWazeNativeManager.getInstance().getMyWazeDataNow();
                profileChanged = false;
            }
        }

        @Override
        void onModelChanged(ContainerSetting model, int exitCode) {
            // Sends only on exit 20002 after a change. Clearing editedProfile on every exit means
            // the next page starts from fresh data.
            if (exitCode == 20002 && profileChanged) {
                MyWazeNativeManager.getInstance().updateProfile(editedProfile);
            }
            editedProfile = null;
        }
    };

    static private PageLinkSetting buildFullNameSettings()
    {
        // Full name page. Both fields read editedProfile in getValue, so they depend on
        // accountListener having loaded it.
        return new PageLinkSetting("full_name", 1287, "FULL_NAME_SETTINGS", new Setting[]{ 
                new TextFieldSetting("first_name", 1126, "FIRST_NAME_SETTINGS", SettingsRegistry.register(new SettingValue() {

                    @Override
                    public void applyValue(View source, Setting setting, String value, String oldValue) {
                        ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                        // Commit path: store the name and mark the account as changed.
                        if (oldValue != null)
                        {
                            editedProfile.firstName = value;
                            profileChanged = true;
                        }
                    }

                    @Override
                    public String getValue() {
                        return editedProfile.firstName;
                    }

                }), R.drawable.textfield_name_icon, 0).enableClearOnFocus(),
                
                new TextFieldSetting("last_name", 1127, "LAST_NAME_SETTINGS", SettingsRegistry.register(new SettingValue() {

                    @Override
                    public void applyValue(View source, Setting setting, String value, String oldValue) {
                        ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                        if (oldValue != null)
                        {
                            editedProfile.lastName = value;
                            profileChanged = true;
                        }
                    }

                    @Override
                    public String getValue() {
                        return editedProfile.lastName;
                    }

                }), R.drawable.textfield_name_icon, 0),
                new FreeTextSetting("full_name_description", 5508)
           });
    }
    
    static private PageLinkSetting buildUsernameSettings()
    {
        // Username page. Its SettingValue keeps its own listener for native name checks. Each
        // uncommitted edit sends SuggestUserNameRequest and disables Save until status 0 comes
        // back. A commit stores the name in editedProfile. getValue drops any listener and calls
        // SuggestUserNameInit before answering.
        return new PageLinkSetting("username", 98, "USERNAME_SETTINGS", new Setting[]{ 
            new TextFieldSetting("username", 98, "USERNAME_SETTINGS", SettingsRegistry.register(new SettingValue() {

                String pendingName = "";
                NativeManager.UserNameResultListener userNameListener = null;

                @Override
                public void applyValue(View source, Setting setting, String value, String oldValue) {
                    final WazeSettingsTextField field = (WazeSettingsTextField)source;
                    // The listener is created and registered on the first applyValue after
                    // getValue cleared it.
                    if (userNameListener == null)
                    {
                        userNameListener = new NativeManager.UserNameResultListener() {

                            @Override
                            public void onUserNameResult(int statusCode, String suggestedName) {
                                // Status 0 accepts the name and re-enables Save. Statuses 1 to 5
                                // show fixed error texts, with 4 followed directly by the
                                // suggested name. Any other code sets the error state with no
                                // text.
                                switch (statusCode) {
                                case 0:
                                    field.setState(WazeSettingsTextField.FieldState.FOCUS);
                                    ((SettingsPageActivity)field.getContext()).setSaveEnabled(true);
                                    break;

                                case 1:
                                    field.showError(DisplayStrings.displayString(1175));
                                    break;

                                case 2:
                                    field.showError(DisplayStrings.displayString(1414));
                                    break;

                                case 3:
                                    field.showError(DisplayStrings.displayString(1222));
                                    break;

                                case 4:
                                    field.showError(DisplayStrings.displayString(1176) + suggestedName);
                                    break;

                                case 5:
                                    field.showError(DisplayStrings.displayString(1309));
                                    break;

                                default:
                                    field.setState(WazeSettingsTextField.FieldState.ERROR);
                                    break;
                                }
                            }

                        };

                        NativeManager.getInstance().registerOnUserNameResultListerner(userNameListener);
                    }

                    if (oldValue != null)
                    {
                        editedProfile.userName = value;
                        profileChanged = true;
                    }
                    else
                    {
                        pendingName = value;
                        // Checks the typed name natively; the result arrives through
                        // userNameListener.
                        NativeManager.getInstance().SuggestUserNameRequest(null, null, value);
                        ((SettingsPageActivity)source.getContext()).setSaveEnabled(false);
                    }
                }

                @Override
                public String getValue() {

                    // Unregistering here pairs with the lazy registration in applyValue, so the
                    // field has at most one listener registered at a time.
                    if (userNameListener != null)
                    {
                        NativeManager.getInstance().unregisterOnUserNameResultListerner(userNameListener);
                        userNameListener = null;
                    }

                    NativeManager.getInstance().SuggestUserNameInit();
                    return editedProfile.userName;
                }

            }), R.drawable.textfield_wazer_icon, 0).enableClearOnFocus(),
            new FreeTextSetting("username_description", 5509)
        });
    }    

    static private PageLinkSetting buildEmailSettings()
    {
        // Email page. A commit stores editedProfile.email; uncommitted edits only validate and set
        // Save and the field state.
        return new PageLinkSetting("email", 382, "EMAIL_SETTINGS", new Setting[]{
            new TextFieldSetting("email", 382, "EMAIL_SETTINGS", SettingsRegistry.register(new SettingValue() {

                @Override
                public void applyValue(View source, Setting setting, String value, String oldValue) {
                    if (oldValue != null)
                    {
                        editedProfile.email = value;
                        profileChanged = true;
                    }
                    else
                    {
                        // Save is enabled only for an address that matches Patterns.EMAIL_ADDRESS.
                        // A mismatch disables Save and switches the field to its error state.
                        if (Patterns.EMAIL_ADDRESS.matcher(value).matches())
                        {
                            ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                            ((WazeSettingsTextField)source).setState(WazeSettingsTextField.FieldState.FOCUS);
                        }
                        else
                        {
                            ((SettingsPageActivity)source.getContext()).setSaveEnabled(false);
                            ((WazeSettingsTextField)source).setState(WazeSettingsTextField.FieldState.ERROR);
                        }

                    }
                }

                @Override
                public String getValue() {
                    return editedProfile.email;
                }

            }), R.drawable.textfield_email_icon, 1).enableClearOnFocus(),
            new FreeTextSetting("email_description", 5511)
        });
    }

    
    static private PageLinkSetting buildPasswordSettings()
    {
        // Password page. A commit stores editedProfile.password. Uncommitted edits always enable
        // Save and set the focus state, with no check on the text.
        return new PageLinkSetting("password", 528, "PASSWORD_SETTINGS", new Setting[]{ 
            new TextFieldSetting("password", 528, "PASSWORD_SETTINGS", SettingsRegistry.register(new SettingValue() {

                @Override
                public void applyValue(View source, Setting setting, String value, String oldValue) {
                    if (oldValue != null)
                    {
                        editedProfile.password = value;
                        profileChanged = true;
                    }
                    else
                    {
                        ((SettingsPageActivity)source.getContext()).setSaveEnabled(true);
                        ((WazeSettingsTextField)source).setState(WazeSettingsTextField.FieldState.FOCUS);
                    }
                }

                @Override
                public String getValue() {
                    return editedProfile.password;
                }

            }), R.drawable.textfield_password_icon, 2).enableClearOnFocus(),
            new FreeTextSetting("email_description", 5510)
        });
    }

    
    static private GroupSetting buildAccountDetailsSection()
    {
        // All four account pages share accountListener, and with it the static profile,
        // editedProfile and profileChanged.
        return new GroupSetting("account_details", 5507, new Setting[] {  
            buildFullNameSettings().setListener(accountListener),
            buildUsernameSettings().setListener(accountListener),
            buildEmailSettings().setListener(accountListener),
            buildPasswordSettings().setListener(accountListener),
            new FreeTextSetting("account_details_footer", 1258)
       });
    }

    // facebook support
    @SuppressLint("HandlerLeak")
    static private void setupFacebookView(final WazeSettingsView view, boolean facebookConnected) {
        // Sets up the social row for the given state, and calls itself again through callback
        // whenever new settings arrive. When connected, it fetches the display name, offers a
        // retry on error, and opens FacebookActivity on click. When not connected, it shows text
        // 5282, waits for one server connect message, and makes the row a login button.
        Logger.debug("facebookSetup connected = " + facebookConnected);
        
        // Re-entry point shared by the retry click and the connect handler.
        final MyWazeNativeManager.FacebookSettingsCallback callback = new MyWazeNativeManager.FacebookSettingsCallback() {

            @Override
            public void onFacebookSettings(MyWazeNativeManager.FacebookSettings settings) {
                setupFacebookView(view, settings.connected);
            }
            };
        if (facebookConnected) {
            // enable facebook option and display message according to login state
            FacebookLoginManager.getInstance().fetchName(new FacebookLoginManager.NameCallback() {
             
                @Override
                public void onName(String facebookName) {
                    // A null name keeps the previous subtitle.
                    view.stopLoading();
                    if (facebookName != null)
                        view.setSubtitle(facebookName);
                    
                }
                
                @Override
                public void onError(String message) {
                    view.stopLoading();
                    // On error the row shows 5285, and a click restarts loading and fetches the
                    // settings again.
                    view.setSubtitle(DisplayStrings.displayString(5285));
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            view.startLoading();
                            MyWazeNativeManager.getFacebookSettings(callback);
                        }
                    });
                }
            });
            
            // Whichever of this listener and the onError retry listener is set last stays on the
            // view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button)
                {
                    Intent intent = new Intent(view.getContext(), FacebookActivity.class);
                    ((BaseActivity)view.getContext()).startActivityForResult(intent, 5000);
                }
            });
        }
        else {
            // enable login option and display message according to login state
            view.stopLoading();
            view.setSubtitle(DisplayStrings.displayString(5282));
        
            // The Handler is created here, on the calling thread's Looper. It handles one message
            // and then unregisters itself.
            MyWazeNativeManager.getInstance().setUpdateHandler(MyWazeNativeManager.UH_FACEBOOK_CONNECT,
                new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        if (msg.what != MyWazeNativeManager.UH_FACEBOOK_CONNECT)
                            super.handleMessage(msg);
                        
                        MyWazeNativeManager.getInstance().unsetUpdateHandler(MyWazeNativeManager.UH_FACEBOOK_CONNECT, this);
    
                        Logger.info("FacebookActivity: received FB connect from server");
    
                        Bundle data = msg.getData();
                        boolean result = data.getBoolean("FBconnected");
    
                        boolean connected = MyWazeNativeManager.getInstance().getFacebookLoggedInNTV();
                        // Success needs both the FBconnected flag from the message and the native
                        // logged-in state.
                        if (result && connected)
                        {
                            Logger.info("CarpoolGoogleSignInActivity:  FB connected successfully to server");
                            MyWazeNativeManager.getFacebookSettings(callback);
                        }
                        else
                        {
                            int reason;
                            // A missing FBErrorReason counts as -1. Reason 6 selects message 4165;
                            // any other reason selects 853.
                            if (data.containsKey("FBErrorReason"))
                                reason = data.getInt("FBErrorReason");
                            else
                                reason = -1;
                            Logger.error("CarpoolGoogleSignInActivity: FB Failed to connect to server, result=" + result + "; connected=" + connected + "; reason=" + reason);
                            String msgText = (reason == 6 ?
                                              DisplayStrings.displayString(4165)
                                              : DisplayStrings.displayString(853));
                            // On failure the settings are fetched again, the local login is
                            // dropped with logout, and a timed message box shows title 4164 with
                            // the chosen text.
                            MyWazeNativeManager.getFacebookSettings(callback);
                            Logger.debug("CarpoolGoogleSignInActivity: FB UH_FACEBOOK_CONNECT:User already connected, disconnecting from FB");
                            FacebookLoginManager.getInstance().logout();
                            MsgBox.getInstance().OpenMessageBoxTimeoutJavaCb(
                                DisplayStrings.displayString(4164),
                                msgText,
                                DisplayStrings.displayString(4166),
                                -1,  null);
                        }
                    }
                });
            
            // The login result only updates the subtitle: 5284 with a spinner while the server
            // connection is pending, or 5282 again when not logged in.
            view.setOnClickListener(FacebookActivity.getLoginClickListener("SOCIAL_SETTINGS", new FacebookLoginManager.LoginCallback() {
                         
                         @Override
                         public void onLoginResult(boolean loginSuccess) {
                             Logger.debug("onFacebookLoginResult has facebook flag");
                             if (FacebookLoginManager.getInstance().isLoggedIn()) {
                                 Logger.debug("onFacebookLoginResult is logged in");
                                 view.setSubtitle(DisplayStrings.displayString(5284));
                                 view.startLoading();
                             }
                             else {
                                 view.setSubtitle(DisplayStrings.displayString(5282));
                             }
                         }
                     }));
        }
    }
    
    static private Setting buildFacebookSettings() {
        // Social row with no click listener of its own; setupFacebookView assigns one once the
        // settings arrive. Until then it shows subtitle 5284 with a spinner.
        return new ButtonSetting("facebook", 396, "FACEBOOK_SETTINGS", R.drawable.setting_icon_facebook, null) {
                
            @Override
            public View createView(final PageHost host) {
                final WazeSettingsView view = (WazeSettingsView)super.createView(host);
                
                view.setSubtitle(DisplayStrings.displayString(5284));
                view.startLoading();
                
                final MyWazeNativeManager.FacebookSettingsCallback callback = new MyWazeNativeManager.FacebookSettingsCallback() {
                    
                    @Override
                    public void onFacebookSettings(MyWazeNativeManager.FacebookSettings settings) {
                        setupFacebookView(view, settings.connected);
                    }
                    
                };
                
                host.getActivity().addActivityResultCallback(new ActivityResultListener() {

                    @Override
                    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode,
                            Intent data) {
                        Logger.debug("facebook onActivitResult reqcode = " + requestCode + " rescode = " + resultCode + " data = " + (data == null ? "null" : data.toUri(0)));
                        // Result code 6563, from any request, restarts loading and fetches the
                        // settings.
                        if (resultCode == 6563) {
                            view.setSubtitle(DisplayStrings.displayString(5284));
                            view.startLoading();
                            MyWazeNativeManager.getFacebookSettings(callback);
                        }
                    }});
                
                // First fetch; its callback runs setupFacebookView.
                MyWazeNativeManager.getFacebookSettings(callback);

                return view;
            }
        };
    }
    
    static private PageLinkSetting buildAccountAndLoginSettings()
    {
        // Account page: the profile image picker, whose trailing arguments 0 and registry int 42
        // are read when the tree is built; the account details group; the social row; the carpool
        // profile link under the shared carpool test; and the logout and delete actions.
        return new PageLinkSetting("account_and_login", 5579, "ACCOUNT_AND_LOGIN_SETTINGS", new Setting[] {
              new ImagePickerSetting("user_image", 0, "USER_IMAGE_SETTINGS", R.drawable.profile_pic_placeholder, 
                  SettingsRegistry.register(new SettingValue() {
                        @Override
                        public void applyValue(View source, Setting setting, String stringRep, final String oldValue) {
                            // Every call uploads, whether or not oldValue is null, unlike the car
                            // photo row.
                            NativeManager.getInstance().UploadProfileImage(stringRep);
                        }
                        
                        @Override
                        public String getValue() {
                            return MyWazeNativeManager.getInstance().getUserImageUrlNTV();
                        }
                    }),
                    0, SettingsRegistry.getIntValue(42)),
              buildAccountDetailsSection(),
              new GroupSetting("social_groups", 5580, new Setting[] { 
                  buildFacebookSettings(),
                  new FreeTextSetting("social_groups_footer", 5512)}),
                new GroupSetting("account_carpool_group", 5581,
                    new Setting[] { new ActivityLinkSetting("carpool_profile", 3108, "CARPOOL_PROFILE_SETTINGS", 0, CarpoolDriverProfileActivity.class) })
                    .setCondition(new ToggleValue() {

                        @Override
                        public boolean readBool()
                        {
                            CarpoolUserData carpoolProfile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
                            return (CarpoolUtils.isCarpoolAvailable() && (carpoolProfile != null) && (CarpoolNativeManager.getInstance().isDriverOnboarded() == 1));
                        }
                    }),
              new GroupSetting("account_advanced_group", 106, 
                  new Setting[] { 
                      new PlaceholderSetting("logout", 1261, "LOGOUT_SETTINGS", 0) {

                          @Override
                          public View createView(PageHost host) {
                              // Custom view; the click calls LogOutAccount directly.
                              final WazeSettingsView view = new WazeSettingsView(host.getActivity());    
                              view.setText(label);
                              view.setIconResource(0);
                              view.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      NativeManager.getInstance().LogOutAccount();
                                  }
                                  });
                              return view;
                          }
                      },
                      new PlaceholderSetting("delete_account", 101, "DELETE_ACCOUNT_SETTINGS", 0) {

                          @Override
                          public View createView(PageHost host) {
                              // Red text; the click calls DeleteAccount directly, with no dialog
                              // in this code.
                              final WazeSettingsView view = new WazeSettingsView(host.getActivity());    
                              view.setText(label);
                              view.setKeyTextColor(Color.RED);
                              view.setIconResource(0);
                              view.setOnClickListener(new View.OnClickListener() {
                               
                                @Override
                                public void onClick(View v) {
                                    NativeManager.getInstance().DeleteAccount();
                                }    
                              }); 
                              return view;
                          }
                      },
                      new FreeTextSetting("advanced_groups_footer", 1260)
                  })
         }, R.drawable.setting_icon_account);
    }


    static private PageLinkSetting buildPrivacySettings()
    {
        // Privacy page: background location, ad personalization on key 726, map invisibility,
        // voice commands under the same "v2" test as the voice page, account links, and the terms
        // and privacy buttons. The delete_account reference path runs through the
        // account_advanced_group of account_and_login. The ads_personalization group here is what
        // the general page's ad_settings refers to.
        return new PageLinkSetting("privacy", 5584, "PRIVACY_SETTINGS", new Setting[] {
            new GroupSetting("location", 5431, new Setting[]{
               new SelectionSetting("location_always_on", 5432, "LOCATION_ALWAYS_ON_SETTINGS", SettingsRegistry.register(new BoolValue() {
                        @Override
                        void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                            // Stores the choice through PrivacyConsentBumps, then asks
                            // MainActivity to update location services.
                            PrivacyConsentBumps.setLocationInBackgroundEnabled(value);
                            MainActivity wMain = AppService.getMainActivity();
                            // With no main activity, the update is skipped.
                            if (wMain != null)
                            {
                                Logger.debug("SettingsGeneralActivity: BG location permission changed; Updating Elsa services if necessary");
                                wMain.updateLocationServices();
                            }
                            
                        }

                        @Override
                        boolean readBool() {
                            return PrivacyConsentBumps.isLocationInBackgroundEnabled();
                        }
                    }), 
                    new OptionSetting[]{
                        new OptionSetting("true", 1409),
                        new OptionSetting("false", 1410)
                 }), 
              new FreeTextSetting("location_always_on_description", 5433)
            }), 
        new GroupSetting("ads_personalization", 5415, new Setting[]{
                new ToggleSetting("personalize_ads", 5408, "PERSONALIZE_ADS_SETTINGS", 726),
                new FreeTextSetting("personalize_ads_description", 5409)}),                   
            new GroupSetting("map_visibility", 5412, new Setting[]{
               new ToggleSetting("invisible", 5413, "INVISIBLE_SETTINGS", SettingsRegistry.register(new BoolValue() {
                   @Override
                   void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                       MyWazeNativeManager.getInstance().setInvisible(value);
                   }

                   @Override
                   boolean readBool() {
                       return MyWazeNativeManager.getInstance().getInvisibleNTV();
                   }
               })),                                                          
              new FreeTextSetting("invisible_description", 5414)}),
            new GroupSetting("voice_commands", 5418, new Setting[]{ 
                new ReferenceSetting("talk_to_waze", "settings_main.voice.voice_commands.talk_to_waze", 3352, 0, false),
                new FreeTextSetting("talk_to_waze_description", 5420)
            }).setCondition(new ToggleValue() {
                @Override
                public boolean readBool() {
                    return SettingsRegistry.getStringValue(308).equals("v2");
                }
            }),
            new GroupSetting("account_information", 5421, new Setting[] {  
                new ReferenceSetting("account_and_login", "settings_main.account.account_and_login", ReferenceSetting.UNSET, 0, false),
                buildSocialNetworksSettings(),
                new ReferenceSetting("delete_account", "settings_main.account.account_and_login.account_advanced_group.delete_account"),
                new FreeTextSetting("account_description", 5425)
              
            }),
            
            new ButtonSetting("terms_of_use", 5426, "TERMS_OF_USE_SETTINGS", 0, 
                                        new View.OnClickListener() { 
                                            @Override
                                            public void onClick(View button) 
                                            { 
                                                // Terms open in the internal browser with title 5453
                                                // and the URL from key 711; the privacy policy
                                                // button uses 5454 and key 710.
                                                NativeManager.getInstance().OpenInternalBrowser(
                                                        NativeManager.getInstance().getLanguageString(5453),
                                                        SettingsRegistry.getStringValue(711));
                                                AnalyticsEvent.create("GDPR_PRIVACY_SETTINGS_TOS_CLICKED").send();
                                            } 
                                        }),
                                
                                new ButtonSetting("privacy_policy", 5427, "PRIVACY_POLICY_SETTINGS",  0, 
                                        new View.OnClickListener() { 
                                            @Override
                                            public void onClick(View button) 
                                            { 
                                                NativeManager.getInstance().OpenInternalBrowser(
                                                        NativeManager.getInstance().getLanguageString(5454),
                                                        SettingsRegistry.getStringValue(710));
                                                AnalyticsEvent.create("GDPR_PRIVACY_SETTINGS_PRIVACY_POLICY_CLICKED").send();
                                            } 
                                        }),
           new FreeTextSetting("privacy_description", 5428)
        }, R.drawable.setting_icon_privacy);
    }
    
    static private Setting buildSocialNetworksSettings()
    {
        // Social networks page: a reference to the social row, two ping toggles, and two group
        // selections on keys 360 and 361 with string values.
        return new PageLinkSetting("social_networks", 166, "SOCIAL_NETWORKS_SETTINGS", new Setting[] { 
                new GroupSetting("networks", 168, new Setting[] { 
                    new ReferenceSetting("facebook", "settings_main.account.account_and_login.social_groups.facebook")}),
               new GroupSetting("map_chats", 169, new Setting[] { 
                    new ToggleSetting("public_pings", 164, "PUBLIC_PINGS_SETTINGS", SettingsRegistry.register(new BoolValue() {
                        @Override
                        void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                            // Each ping toggle calls its own native setter and then
                            // OnSettingChange_SetVisibilty; the values are read back from keys 362
                            // and 363.
                            MyWazeNativeManager.getInstance().allowPings(value);
                            MyWazeNativeManager.getInstance().OnSettingChange_SetVisibilty();
                        }

                        @Override
                        boolean readBool() {
                            return SettingsRegistry.getBoolValue(362);
                        }
                    })),
                    new ToggleSetting("private_pings", 163, "PRIVATE_PINGS_SETTINGS", SettingsRegistry.register(new BoolValue() {
                        @Override    
                        void applyBool(View source, Setting setting, boolean value, boolean oldValue) {
                            MyWazeNativeManager.getInstance().SetallowPM(value);
                            MyWazeNativeManager.getInstance().OnSettingChange_SetVisibilty();
                        }

                        @Override
                        boolean readBool() {
                            return SettingsRegistry.getBoolValue(363);
                        }
                    })),
                    new FreeTextSetting("map_chats_description", 162)
                }),
                new GroupSetting("groups", 93, new Setting[] {
                    new SelectionSetting("group_reports", 172, "GROUP_REPORTS_SETTINGS", 360,
                               new OptionSetting[]{
                                                   new OptionSetting("none", 171),
                                                   new OptionSetting("following", 405),
                                                   new OptionSetting("main", 181)}),
                   new SelectionSetting("group_icons", 173, "GROUP_ICONS_SETTINGS", 361,
                               new OptionSetting[]{
                                                   new OptionSetting("All", 94),
                                                   new OptionSetting("following", 180),
                                                   new OptionSetting("main", 181)})
                 })
        });
    }

    private static Setting buildHelpCenterSettings()
    {
        return new ButtonSetting("help_center", 1085, "HELP_CENTER_SETTINGS", R.drawable.setting_icon_help, new View.OnClickListener() { 
            @Override
            public void onClick(View button) 
            { 
                ConfigManager.getInstance().helpAskQuestion();
            } 
        });    
    }
    
    private static Setting buildAboutSettings()
    {
        return new ButtonSetting("about", 3358, "ABOUT_SETTINGS", R.drawable.setting_icon_info, new View.OnClickListener() { 
            @Override
            public void onClick(View button) 
            { 
                ConfigManager.getInstance().aboutClick();
            } 
        });    
    }    
        
    private static PageLinkSetting buildSpreadTheWordSettings()
    {
        // Spread-the-word page with a share button and a store link. Both rows use the key
        // share_waze, with different labels.
        return new PageLinkSetting("spread_the_word", 4434, "SPREAD_THE_WORD_SETTINGS", new Setting[] {
            new ButtonSetting("share_waze", 4437, "SHARE_WAZE_SETTINGS", R.drawable.setting_icon_share, new View.OnClickListener() {

                @Override
                public void onClick(View button) {
                    // With no network, message box 496 with text 252 is shown instead of the share
                    // chooser.
                    if (AppService.isNetworkAvailable()){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        String subject = DisplayStrings.displayString(4440);
                        String text = DisplayStrings.displayString(4441);
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.setType("text/plain");
                        // Plain-text ACTION_SEND with subject 4440 and text 4441, through a
                        // chooser titled 4437.
                        button.getContext().startActivity(Intent.createChooser(intent,  DisplayStrings.displayString(4437)));
                    }
                    else {
                        MsgBox.openMessageBox(DisplayStrings.displayString(496),DisplayStrings.displayString(252),false);
                    }
                }   
            }),
            new GroupSetting("keep_in_touch", 5582, new Setting[] {
                new ButtonSetting("share_waze", 150, "SHARE_WAZE_SETTINGS", R.drawable.setting_icon_like, new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View button)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jallador"));
                        button.getContext().startActivity(intent);
                    }
                }) {
                    @Override
                    public View createView(PageHost host) {
                        // When the market is disabled, an empty LinearLayout stands in for the
                        // row, so nothing is shown.
                        if (MyWazeNativeManager.getInstance().MarketEnabledNTV())
                            return super.createView(host);
                        return new LinearLayout(host.getActivity());
                    }
                }
            })
        }, R.drawable.setting_icon_share_heart);
    }

    private static ButtonSetting buildBecomeEditorSettings()
    {
        return new ButtonSetting("become_an_editor", 1580, "BECOME_AN_EDITOR_SETTINGS", R.drawable.setting_icon_editor, new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The video URL comes from key 354, and a null value makes the click do nothing.
                // Otherwise VideoActivity is started with the url and landscape extras.
                String videoUrl = SettingsRegistry.getStringValue(354);
                if (videoUrl != null)
                {
                    Intent intent = new Intent(button.getContext(), VideoActivity.class);
                    intent.putExtra("url", videoUrl);
                    intent.putExtra("landscape", true);
                    button.getContext().startActivity(intent);
                }
            }
        });
    }    
    
    private static Setting buildSendLogsSettings()
    {
        return new ButtonSetting("send_logs", 971, "SEND_LOGS_SETTINGS", R.drawable.setting_icon_send_logs, new View.OnClickListener() { 
            @Override
            public void onClick(View button) 
            { 
                ConfigManager.getInstance().sendLogsClick();
            } 
        });    
    }
    
    /**
     * Preloads every root on a new thread, with one ensureSectionLoaded call per sectionLoaders
     * key. Because that method is synchronized, a page opened from the UI meanwhile waits for the
     * current build instead of building the same root twice. The class itself is initialized on
     * the calling thread, which is the thread venuePhotoHandler binds to.
     */
    public static void initializeSettingsThreaded()
    {
        Logger.info("Initializing Settings Threaded");
        
        Thread initSettingsThreaded = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Keys come in HashMap order, so which root is ready first is not fixed.
                for (String key : sectionLoaders.keySet())
                {
                    ensureSectionLoaded(key);
                }
                
                // build-type check, false in this build
                if ("release".equals("debug")) {
                    verifySettingsTree();
                    String SETTINGS_DEBUG_CHECK[] = new String[] {
                            "settings_main",
                            "settings_main.account.account_and_login",
                            "settings_main.notifications_and_reminders.planned_drive",
                            "settings_main.driving_preferences.navigation",
                            "settings_main.general", 
                            "settings_main.account.privacy",
                            "settings_main.general.ad_settings",
                            "carpool_car_details",
                            "settings_main.battery_saver",
                            "settings_main.driving_preferences.speedometer",
                            "settings_main.voice",
                            "settings_main.general.language",
                            "settings_main.map_display.on_the_map.reports",
                            "settings_main.voice.voice_commands.talk_to_waze",
                            "settings_main.map_display",
                            "settings_main.driving_preferences.music_controls",
                            "settings_main.map_display.car_icon",
                            "settings_main.notifications_and_reminders.reminders",
                            "settings_main.driving_preferences.navigation.your_vehicle.license_plate",
                            "settings_main.spread_the_word"
                    };
                    
                    for (String check : SETTINGS_DEBUG_CHECK)
                    {
                        if ( SettingsRegistry.findSetting(check) == null)
                            Logger.error("CANT FIND " + check + " IN SETTINGS");
                    }
                }
          }
        });

        initSettingsThreaded.start();
    }
    
    /**
     * Created during class initialization with the no-argument Handler constructor. It is
     * therefore bound to the Looper of the thread that first uses this class, which must have one,
     * and its messages are handled there. The existing rule below applies: the popup always
     * closes, and the URL is kept only while carpoolProfile is loaded.
     */
    @SuppressLint("HandlerLeak")
    private static Handler venuePhotoHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The popup is always closed. If the profile was cleared first, the URL is dropped.
            if (msg.what == NativeManager.UH_VENUE_ADD_IMAGE_RESULT)
            {
                // The uploaded image URL arrives in the message bundle under image_url.
                String imageUrl = msg.getData().getString("image_url");
                if (carpoolProfile != null && carpoolProfile.car_info != null)
                {
                    carpoolProfile.car_info.photo_url = imageUrl;
                }
                NativeManager.getInstance().CloseProgressPopup();
            }
        }
    };

    /**
     * Builds the quick_navigation root. The vehicle picker and the gas picker mirror the full
     * vehicle_type and gas_type rows, the license plate uses the quick variant, and three
     * references lead to full pages. It has no flag of its own and depends on ensureSectionLoaded.
     */
    private static synchronized void initQuickNavigation()
    {                
        Logger.info("Initializing Settings QuickNavigation");                      
        
        // Shared cache of the selected gas index, as in buildGasTypeSettings.
        final int[] selected = new int[1];
        Setting quickGasSettings = new NavigationSetting("quick_gas_settings", 5566, "QUICK_GAS_SETTINGS_SETTINGS",
               new Setting[]{
                new PickerListSetting("scrolling_gas_type", 1154, "SCROLLING_GAS_TYPE_SETTINGS", 
                        SettingsRegistry.register(new SettingValue() {

                                              @Override
                                              public String getValue() {
                                                  // The picker works with strings, so the index is
                                                  // converted both ways: "1" comes in, 1 is stored.
                                                  return "" + selected[0];
                                              }

                                              @Override
                                              public void applyValue(View source, Setting setting, String value, String oldValue) {
                                                  // Integer.valueOf parses the option value; a
                                                  // non-numeric string throws NumberFormatException.
                                                  int position = Integer.valueOf(value);
                                                  SettingsNativeManager.getInstance().setPreferredType(position);
                                                  selected[0] = position;
                                              }
                                          }),
                                          null, true)
                }, R.drawable.setting_icon_gas)
        {
          @Override
          public View createView(PageHost host) { return buildRowView(host); }
            
          @Override
          public WazeSettingsView buildRowView(PageHost host)
          {
                
              // Gas data is fetched on every draw, and its options are written straight into the
              // first child PickerListSetting before super.buildRowView.
              GasTypeData gasData = loadGasTypeData();
                          
              ((PickerListSetting)children[0]).options = gasData.options;
                          
              WazeSettingsView view = super.buildRowView(host);
              view.setSubtitle(gasData.options[gasData.selectedIndex].label);
              view.setIconResource(gasData.iconResId);
              selected[0] = gasData.selectedIndex;
              return view;
          }
        }.setCondition(new ToggleValue() {
            
            @Override
            public boolean readBool() {
                return NativeManager.getInstance().ShouldDisplayGasInSettings();
            }
        });
        
        // Unlike the full vehicle_type row, this picker's options are built once, when the tree is
        // built, and it is gated by the same condition 254. References lead to subscriptions, the
        // avoid_toll_roads toggle and, under label 979, the full navigation page.
        ContainerSetting quickNavigation = new NavigationSetting("quick_navigation", 708, "QUICK_NAVIGATION_SETTINGS", new Setting[]{ 
                new PickerListSetting("vehicle_type", 1154, "VEHICLE_TYPE_SETTINGS", SettingsRegistry.register(new SettingValue() {
                    
                    @Override
                    public void applyValue(View source, Setting setting, String value, String oldValue) {
                        SettingsRegistry.setStringValue(275, value, oldValue, source, setting);
                        SettingsRegistry.setStringValue(502, value, oldValue, source, setting);
                    }
        
                    @Override
                    public String getValue() {
                        return SettingsRegistry.getStringValue(275);
                    }
                }), buildVehicleTypeOptions(), false).setCondition(254),
                quickGasSettings,
                buildQuickLicensePlateSettings(),
                new ReferenceSetting("subscriptions", "settings_main.driving_preferences.subscriptions"),
                new ReferenceSetting("avoid_toll_roads", "settings_main.driving_preferences.navigation.navigation_prefrences.avoid_toll_roads"),
                new ReferenceSetting("navigation", "settings_main.driving_preferences.navigation", 979, R.drawable.setting_icon_more_options, false)
        }).setListener(new ContainerListener() {
            @Override
            void onModelChanged(ContainerSetting model, int exitCode)
            {
                // Same reroute-on-dirty rule as the full navigation page.
                if (model.dirty)
                {
                    DriveToNativeManager.getInstance().reroute(false);
                }
            }
        }); 
        
        SettingsRegistry.settingItems.add(quickNavigation);
        
        Logger.info("Initializing Settings QuickNavigation Done");                      
    }
        
    private static synchronized void initQuickSound()
    {
        Logger.info("Initializing Settings QuickSound"); 
        
        // Quick sound root: a radio list on key 245 with the values no, alerts and yes, plus
        // references to the voice row and the full voice page.
        NavigationSetting quickSound = new NavigationSetting("quick_sound_settings", 146, "QUICK_SOUND_SETTINGS_SETTINGS", new Setting[]{  
                new RadioListSetting("quick_sound", 3008, "QUICK_SOUND_SETTINGS", 245, new OptionSetting[] {
                        new OptionSetting("no", 8, R.drawable.sound_off_unselected, R.drawable.sound_off_selected), 
                        new OptionSetting("alerts", 7, R.drawable.sound_alertsonly_unselected, R.drawable.sound_alertsonly_selected),
                        new OptionSetting("yes", 6, R.drawable.sound_on_unselected, R.drawable.sound_on_selected)
                }),
                new ReferenceSetting("waze_voice", "settings_main.voice.navigation_guidance.waze_voice", ReferenceSetting.UNSET, R.drawable.setting_icon_voicedirection, false),
                new ReferenceSetting("voice", "settings_main.voice", 980, R.drawable.setting_icon_more_options, false)
        });
    
        SettingsRegistry.settingItems.add(quickSound);
        
        Logger.info("Initializing Settings QuickSound Done");
        
    }
    
    private static synchronized void initQuickMap()
    {
        Logger.info("Initializing Settings QuickMap");      
        
        // Map mode radio list on key 239, with the same values as the main page dropdown but
        // listed day, auto, night. setValueRef shows the choice on the link row.
        ValuedPageSetting quickDayNightMode = new NavigationSetting("quick_map_mode_settings", 119, "QUICK_MAP_MODE_SETTINGS_SETTINGS",  new Setting[]{
                new RadioListSetting("map_mode", 1154, "MAP_MODE_SETTINGS", 239,
                                    new OptionSetting[] {
                                                          new OptionSetting("day", 122, R.drawable.mapmode_day_unselected, R.drawable.mapmode_day_selected),
                                                          new OptionSetting("", 120, R.drawable.mapmode_auto_unselected, R.drawable.mapmode_auto_selected),
                                                          new OptionSetting("night", 121, R.drawable.mapmode_night_unselected, R.drawable.mapmode_night_selected)
                                    })
        }, R.drawable.setting_icon_map_mode).setValueRef("map_mode");
    
        // Map scheme on key 238, with the same "12" and "8" values as the main page.
        ValuedPageSetting quickColorScheme = new NavigationSetting("quick_color_scheme_settings", 5519, "QUICK_COLOR_SCHEME_SETTINGS_SETTINGS",  new Setting[]{
                new RadioListSetting("map_scheme", 1154, "MAP_SCHEME_SETTINGS", 238, 
                   new OptionSetting[] { 
                                       new OptionSetting("12", 3016, R.drawable.mapscheme_default_unselected, R.drawable.mapscheme_default_selected),
                                       new OptionSetting("8", 91, R.drawable.mapscheme_editor_unselected, R.drawable.mapscheme_editor_selected) })
        }, R.drawable.setting_icon_map_scheme).setValueRef("map_scheme");
        
        // Quick map root: a camera radio list on key 215, the two mode pages above, and references
        // to the reports page and the full map display page.
        NavigationSetting quickMapSettings = new NavigationSetting("quick_map_settings", 371, "QUICK_MAP_SETTINGS_SETTINGS", new Setting[] {
            new RadioListSetting("map_camera", 3008, "MAP_CAMERA_SETTINGS", 215, new OptionSetting[] { 
                new OptionSetting("2D", 3346, R.drawable.camera_2d_unselected, R.drawable.camera_2d_selected),
                new OptionSetting("AUTO", 120, R.drawable.camera_auto_unselected, R.drawable.camera_auto_selected),
                new OptionSetting("3D manual", 3347, R.drawable.camera_3d_unselected, R.drawable.camera_3d_selected)
                }),
            quickDayNightMode,
            quickColorScheme,
            new ReferenceSetting("reports", "settings_main.map_display.on_the_map.reports", 571, R.drawable.setting_icon_display_on_map, false),
            new ReferenceSetting("map_display", "settings_main.map_display", 981, R.drawable.setting_icon_more_options, false)
        });
        
        SettingsRegistry.settingItems.add(quickMapSettings);        

        Logger.info("Initializing Settings QuickMap Done");
        
    }
    
    // For debugging only.
    private static void verifySettingsTree()
    {
        // Copies the top-level roots into an array and logs them from depth 0.
        Setting[] root = new Setting[SettingsRegistry.settingItems.size()];
        logSettingsTree(SettingsRegistry.settingItems.toArray(root), 0);
    }
    
    private static void logSettingsTree(Setting path[], int level)
    {
        // A null or empty child array ends the recursion.
        if (path == null || path.length == 0) return;
        
        StringBuilder sb = new StringBuilder();
        
        // Four spaces of indent per level, built once per call; for example, level 2 gives eight
        // spaces.
        for (int i = 0; i < level; i++)
            sb.append("    ");
        
        for (Setting item : path)
        {
            // Items with no action and all free-text rows are skipped together with their
            // children.
            if (item.action == null || item instanceof FreeTextSetting)
                continue;
            
            if (item instanceof GroupSetting)
            {
                // Groups add no line and no indent; their children print at the group's level.
                logSettingsTree(item.getChildren(), level);
            }
            else
            {
                // Other items print with the SMP: prefix, and their children print one level
                // deeper.
                Logger.info("SMP:" + sb + item.key);
                logSettingsTree(item.getChildren(), level + 1);
            }
        }
    }    
}
