/*
 * Walks the settings tree from the map's main menu down to pages and the screens their rows open.
 * openSettings taps the menu and its settings entry, then builds the SettingsPageActivity the map
 * started for result. tap clicks a row found by tag, idles, and returns the next activity started
 * for result, which the test builds as the next screen. The tests check config writes, engine
 * state, result codes and extras passed back up, and what a page shows after a result comes back.
 */
package com.jallador.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.view.View;
import android.widget.EditText;

import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.carpool.CarpoolDriverProfileActivity;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;
import com.jallador.engine.SettingsEngine;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.mywaze.social.FacebookActivity;
import com.jallador.sdk.SdkConfiguration;
import com.jallador.sharedui.views.WazeSettingsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings tree as the main menu opens it: pages, rows that write the config, screens rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTreeTest {
    /**
     * Config keys written by the map display and route settings rows.
     */
    private static final int LOCK_NORTH = 216;
    private static final int MAP_SCHEME = 238;
    private static final int AVOID_TOLLS = 276;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /** The main settings page, opened from the main menu's settings button. */
    private SettingsPageActivity openSettings() {
        // Each click is followed by idle, so the menu is open before its settings entry is looked
        // up.
        main.findViewById(R.id.mainMenuButton).performClick();
        TestSupport.idle();
        main.findViewById(R.id.menuSettings).performClick();
        TestSupport.idle();
        return open(shadowOf(main).getNextStartedActivityForResult().intent);
    }

    private static SettingsPageActivity open(Intent intent) {
        return Robolectric.buildActivity(SettingsPageActivity.class, intent).setup().get();
    }

    private static View row(Activity page, String key) {
        // Rows are found by their setting id, used as a tag inside the page's content layout.
        return page.findViewById(R.id.settingsLinearLayout).findViewWithTag(key);
    }

    /** Taps the row and returns what it started. */
    private static ShadowActivity.IntentForResult tap(Activity page, String key) {
        row(page, key).performClick();
        TestSupport.idle();
        // Each call takes the started entry off the queue. It returns null when the tap started
        // nothing for result, and the caller then fails on .intent.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void mapDisplayPageWritesToggleAndSelectionAndReportsTheChangeUp() {
        SettingsPageActivity settings = openSettings();
        ShadowActivity.IntentForResult mapDisplayIntent = tap(settings, "map_display");
        // A child page gets a dotted model path made of the parent's id and the row's id.
        assertEquals("settings_main.map_display", mapDisplayIntent.intent.getStringExtra("model"));
        SettingsPageActivity mapDisplay = open(mapDisplayIntent.intent);
        ConfigManager config = ConfigManager.getInstance();
        boolean north = config.getConfigValueBool(LOCK_NORTH);
        row(mapDisplay, "lock_north").performClick();
        assertEquals(!north, config.getConfigValueBool(LOCK_NORTH));

        ShadowActivity.IntentForResult schemeIntent = tap(mapDisplay, "map_scheme");
        SettingsPageActivity scheme = open(schemeIntent.intent);
        // Options on the scheme page are tagged by their stored value, so tapping "8" writes "8".
        row(scheme, "8").performClick();
        assertEquals("8", config.getConfigValueString(MAP_SCHEME));
        assertEquals(20001, shadowOf(scheme).getResultCode());

        // Passing the child's 20001 result back is what makes the parent close with 3 and
        // childValueChanged set.
        shadowOf(mapDisplay).receiveResult(schemeIntent.intent, 20001, shadowOf(scheme).getResultIntent());
        mapDisplay.findViewById(R.id.titleBarCloseButton).performClick();
        assertEquals(3, shadowOf(mapDisplay).getResultCode());
        assertTrue(shadowOf(mapDisplay).getResultIntent().getBooleanExtra("childValueChanged", false));
    }

    @Test
    public void savedAccountNameReachesTheAccount() throws InterruptedException {
        SettingsPageActivity account = open(tap(openSettings(), "account_and_login").intent);
        SettingsPageActivity fullName = open(tap(account, "full_name").intent);
        // The input is the EditText inside the first_name row, found by the shared input resource
        // id.
        EditText first = row(fullName, "first_name").findViewById(com.jallador.sharedui.ResourceIds.IdRes.input);
        first.setText("Ronit");
        Thread.sleep(400); // the field hands its text on after 250 ms still (a real timer)
        TestSupport.idle();
        fullName.findViewById(R.id.titleBarCloseButton).performClick();
        TestSupport.idle();
        // Close saves the field, reports 20002, and the engine user's firstName takes the new
        // value.
        assertEquals(20002, shadowOf(fullName).getResultCode());
        assertEquals("Ronit", NativeEngine.get().getUser("firstName"));
    }

    private static View rowWithText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Takes the first view whose text matches. It then climbs to the nearest clickable
        // ancestor, so the click goes to the row that handles it rather than to the label.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void passAddedOnThePassesScreenIsActiveAndTheDriveIsReroutedOnLeaving() {
        ConfigManager config = ConfigManager.getInstance();
        // Key 250 is set before routing, and the route to the fuel place uses tolls. Avoiding
        // tolls is switched on only after that route is chosen.
        config.setConfigValueBool(250, true);
        NavigationEngine nav = NativeEngine.get().navigation();
        nav.navigate(nav.findPlace("Delta Fuel"));
        assertTrue(nav.getSelectedRoute().toll);
        config.setConfigValueBool(AVOID_TOLLS, true);

        Intent intent = tap(openSettings(), "subscriptions").intent;
        assertEquals(SettingsHOVActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingsHOVActivity> passes = Robolectric.buildActivity(SettingsHOVActivity.class, intent).setup();
        // Tapping the pass writes "fastlane" to key 284.
        rowWithText(passes.get().findViewById(R.id.permitsContainer), "FastLane Pass").performClick();
        assertEquals("fastlane", config.getConfigValueString(284));

        // Leaving the passes screen through pause, stop and destroy, then idling, must reroute the
        // drive onto a route without tolls.
        passes.pause().stop().destroy();
        TestSupport.idle();
        assertFalse(nav.getSelectedRoute().toll);
    }

    @Test
    public void notificationPageLoadsTheServersPageAndAsksForThePreferencesOnClose() {
        Intent intent = tap(openSettings(), "notifications").intent;
        ActivityController<SettingsNotificationActivity> page = Robolectric.buildActivity(SettingsNotificationActivity.class, intent).setup();
        TestSupport.idle();
        WebView web = page.get().findViewById(R.id.webView);
        // The web view must load a URL that starts with the server URL the engine gives for
        // notification settings.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(NativeEngine.get().getServerUrl("notification_settings")));

        // Destroying the page must send exactly one notification preference request to the
        // settings engine.
        page.pause().stop().destroy();
        TestSupport.idle();
        assertEquals(1, SettingsEngine.get().getNotificationRequests());
    }

    @Test
    public void recordedVoiceIsChosenAndDeletedFromTheVoicePage() {
        // A recorded voice is added first, so the packs list has it at position 1.
        NativeEngine.get().navigation().addCustomVoice("Road trip");
        SettingsPageActivity voice = open(tap(openSettings(), "voice").intent);
        Intent intent = tap(voice, "waze_voice").intent;
        SettingsVoicePackSelectionActivity packs = Robolectric.buildActivity(SettingsVoicePackSelectionActivity.class, intent).setup().get();
        ListView list = packs.findViewById(R.id.settingsValueList);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        assertEquals("Road trip", ConfigManager.getInstance().getConfigValueString(588));
        assertEquals(Activity.RESULT_OK, shadowOf(packs).getResultCode());

        // A long click on that row starts the prompts editor for it, for a result.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        Intent edit = shadowOf(packs).getNextStartedActivityForResult().intent;
        SettingsCustomPrompts prompts = Robolectric.buildActivity(SettingsCustomPrompts.class, edit).setup().get();
        RecyclerView rows = prompts.findViewById(R.id.promptsRecycler);
        rows.measure(0, 0);
        // A RecyclerView binds rows only within its laid-out height, so an 8000-pixel-tall layout
        // lets the delete row be created and found by its text.
        rows.layout(0, 0, 480, 8000);
        rowWithText(rows, "VOICE PROMPT DELETE VOICE").performClick();
        // Confirming the alert's positive button must delete the voice, clear key 588 and finish
        // the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(NativeEngine.get().navigation().getCustomVoices().contains("Road trip"));
        assertEquals("", ConfigManager.getInstance().getConfigValueString(588));
        assertTrue(prompts.isFinishing());
    }

    @Test
    public void connectedFacebookIsShownOnItsScreenAndDisconnectedThere() {
        // A login is completed and idled before the account page opens, so the facebook row leads
        // to a connected screen, as the shown name confirms.
        MyWazeNativeManager.getInstance().doLoginOk("omer", "secret2", null, true, null);
        TestSupport.idle();
        SettingsPageActivity account = open(tap(openSettings(), "account_and_login").intent);
        TestSupport.idle();
        ShadowActivity.IntentForResult started = tap(account, "facebook");
        FacebookActivity screen = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        TestSupport.idle();
        assertEquals("Omer Facebook", ((WazeSettingsView) screen.findViewById(R.id.facebookName)).getValueText().toString());

        screen.findViewById(R.id.facebookDisconnect).performClick();
        // Disconnecting finishes with result 6563. Handing that result to the account page makes
        // the facebook row show the disconnected subtitle.
        assertEquals(6563, shadowOf(screen).getResultCode());
        assertFalse(MyWazeNativeManager.getInstance().getFacebookLoggedInNTV());
        shadowOf(account).receiveResult(started.intent, 6563, null);
        TestSupport.idle();
        assertEquals("SETTINGS SOCIAL FACEBOOK SUBTITLE DISCONNECTED", ((WazeSettingsView) row(account, "facebook")).getValueText().toString());
    }

    @Test
    public void partnerAppsOfTheRegistryAreListedOnTheMusicPage() {
        PackageInfo radio = new PackageInfo();
        radio.packageName = "com.example.roadradio";
        // Only this package is installed. Its row shows a display name, and a tap turns it off in
        // SdkConfiguration.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(radio);
        SettingsPageActivity music = open(tap(openSettings(), "music_controls").intent);
        // Turning on audio apps, then idling, adds rows tagged "audio_app_" plus the package name.
        row(music, "enable_audio_apps").performClick();
        TestSupport.idle();
        WazeSettingsView installed = (WazeSettingsView) row(music, "audio_app_com.example.roadradio");
        assertEquals("Road Radio", installed.getKeyText().toString());
        installed.performClick();
        assertFalse(SdkConfiguration.getIsAudioAppEnabled("com.example.roadradio"));

        // A registry app that is not installed still has a row. Tapping it starts an activity
        // whose data is a store details address for that package.
        row(music, "audio_app_com.example.podcasts").performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.podcasts", install.getDataString());
    }

    @Test
    public void onboardedDriverOpensTheCarpoolProfileFromTheAccountPage() {
        // The carpool profile is marked onboarded and given a work email. Refresh and idle let the
        // account page show the carpool_profile row.
        NativeEngine.get().carpool().setProfile("onboardingState", "1");
        NativeEngine.get().carpool().setProfile("workEmail", "dana@work.example");
        CarpoolNativeManager.getInstance().refreshCarpoolProfile();
        TestSupport.idle();
        Intent intent = tap(open(tap(openSettings(), "account_and_login").intent), "carpool_profile").intent;
        CarpoolDriverProfileActivity profile = Robolectric.buildActivity(CarpoolDriverProfileActivity.class, intent).setup().get();
        // The profile screen shows a name and the work email set above.
        assertEquals("Dana", ((WazeSettingsView) profile.findViewById(R.id.carpoolProfileName)).getValueText().toString());
        assertEquals("dana@work.example", ((WazeSettingsView) profile.findViewById(R.id.carpoolProfileEmail)).getValueText().toString());
    }

    @Test
    public void aTakenUserNameKeepsSaveOffAndAFreeOneTurnsItOn() throws InterruptedException {
        SettingsPageActivity account = open(tap(openSettings(), "account_and_login").intent);
        SettingsPageActivity username = open(tap(account, "username").intent);
        EditText field = row(username, "username").findViewById(com.jallador.sharedui.ResourceIds.IdRes.input);
        View save = username.findViewById(R.id.titleBarCloseButton);
        // A name the test expects to be taken keeps the close button disabled, and a free one
        // enables it.
        field.setText("dana");
        Thread.sleep(400); // the field hands its text on after 250 ms still (a real timer)
        TestSupport.idle();
        assertFalse(save.isEnabled());
        field.setText("ranger77");
        // Same wait as for the first text, so the second check sees the field's new value.
        Thread.sleep(400);
        TestSupport.idle();
        assertTrue(save.isEnabled());
    }
}
