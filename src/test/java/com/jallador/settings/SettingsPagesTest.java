/*
 * Runs settings pages against the engine's config store. A SettingsPageActivity opened with a
 * dotted "model" path builds the rows of the matching registered setting. Row taps write config
 * keys or start child pages for a result, and changes are reported back up through result codes
 * and a childValueChanged extra. Other tests drive the quick settings sheet that
 * SettingsRegistry.notifyPageChange shows on the map, the buttons that open it, and the navigation
 * guidance page.
 */
package com.jallador.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.settings.SettingsRegistry.NavigationSetting;
import com.jallador.settings.SettingsRegistry.OptionSetting;
import com.jallador.settings.SettingsRegistry.PageLinkSetting;
import com.jallador.settings.SettingsRegistry.SelectionSetting;
import com.jallador.settings.SettingsRegistry.Setting;
import com.jallador.settings.SettingsRegistry.TextFieldSetting;
import com.jallador.settings.SettingsRegistry.ToggleSetting;
import com.jallador.sharedui.views.WazeSettingsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Settings pages over the engine's config store. The pages' trees come from SettingsBuilder,
 * which is not in the build yet; the tests register a tree of SettingsRegistry's own rows as a
 * section and open it as the rows and SettingsBuilder do.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * Config keys that the test tree's rows write: a boolean, a string holding an option id, and a
     * text value.
     */
    private static final int KEEP_AWAKE = 240;
    private static final int UNITS = 351;
    private static final int NICKNAME = 60;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startEngine();
    }

    private static SettingsPageActivity open(String path) {
        // The path joins setting ids with dots, so "test_main.account" opens the nested account
        // page directly.
        Intent intent = new Intent().putExtra("model", path).putExtra("origin", "MAP");
        return Robolectric.buildActivity(SettingsPageActivity.class, intent).setup().get();
    }

    @Test
    public void fullPageWritesToggleSelectionAndTextAndHandsResultsUp() throws InterruptedException {
        // Added to the registry's static list. The ids in this tree are the view tags the test
        // uses to find rows.
        SettingsRegistry.settingItems.add(new PageLinkSetting("test_main", 139, "TEST_SETTINGS", new Setting[] {
                new ToggleSetting("keep_awake", 144, "KEEP_AWAKE", KEEP_AWAKE),
                new SelectionSetting("units", 138, "UNITS", UNITS, new OptionSetting[] {
                        new OptionSetting("imperial", 1163), new OptionSetting("metric", 143) }),
                new PageLinkSetting("account", 141, "ACCOUNT", new Setting[] {
                        new TextFieldSetting("nickname", 142, "NICKNAME", NICKNAME, 0, 1) }) }));
        ConfigManager config = ConfigManager.getInstance();
        config.setConfigValueString(UNITS, "imperial");
        // Read before the tap, so the assertion holds whichever value the store starts with.
        boolean awake = config.getConfigValueBool(KEEP_AWAKE);

        SettingsPageActivity main = open("test_main");
        View content = main.findViewById(R.id.settingsLinearLayout);
        content.findViewWithTag("keep_awake").performClick();
        assertEquals(!awake, config.getConfigValueBool(KEEP_AWAKE));

        // The selection row opens its options on a page of their own; a pick writes and returns.
        content.findViewWithTag("units").performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The options page must be started for result with request code 5000. It is built from
        // that same intent, so it opens the options of the tapped row.
        assertEquals(5000, started.requestCode);
        SettingsPageActivity options = Robolectric.buildActivity(SettingsPageActivity.class, started.intent).setup().get();
        options.findViewById(R.id.settingsLinearLayout).findViewWithTag("metric").performClick();
        assertEquals("metric", config.getConfigValueString(UNITS));
        assertTrue(options.isFinishing());
        // Result 20001 with childValueChanged set is what the parent takes as a changed child
        // value.
        assertEquals(20001, shadowOf(options).getResultCode());
        Intent result = shadowOf(options).getResultIntent();
        assertTrue(result.getBooleanExtra("childValueChanged", false));

        // The page is built again with the new value shown, and reports the change on close.
        shadowOf(main).receiveResult(started.intent, 20001, result);
        View units = main.findViewById(R.id.settingsLinearLayout).findViewWithTag("units");
        // "TEXT 143" matches metric's 143, where imperial would show 1163, so the rebuilt row
        // displays the newly chosen option.
        assertEquals("TEXT 143", ((WazeSettingsView) units).getValueText().toString());

        // A text field is saved by the title bar's close, which then reports 20002.
        SettingsPageActivity account = open("test_main.account");
        // findEditText returns the first EditText in the page's view tree.
        EditText field = findEditText(account.findViewById(R.id.settingsLinearLayout));
        field.setText("ranger");
        Thread.sleep(400); // the field hands its text on after 250 ms still (a real timer)
        TestSupport.idle();
        account.findViewById(R.id.titleBarCloseButton).performClick();
        assertEquals("ranger", config.getConfigValueString(NICKNAME));
        assertEquals(20002, shadowOf(account).getResultCode());

        main.findViewById(R.id.titleBarCloseButton).performClick();
        // Closing main after a child reported a change gives result 3 with childValueChanged, so
        // the change travels one more level up.
        assertEquals(3, shadowOf(main).getResultCode());
        assertTrue(shadowOf(main).getResultIntent().getBooleanExtra("childValueChanged", false));
    }

    @Test
    public void unknownPathLeavesThePageEmpty() {
        SettingsPageActivity page = open("no_such_page");
        // An unknown path leaves the content layout out entirely, so the lookup returns null.
        assertNull(page.findViewById(R.id.settingsLinearLayout));
    }

    @Test
    public void quickSettingsSheetPushesAndPopsPagesOnTheMap() {
        MainActivity map = TestSupport.startApp();
        // A NavigationSetting tree with one nested page, shown as the quick settings sheet on the
        // map.
        NavigationSetting sound = new NavigationSetting("sound", 142, "QUICK_SOUND", new Setting[] {
                new ToggleSetting("keep_awake", 144, "KEEP_AWAKE", KEEP_AWAKE) });
        NavigationSetting root = new NavigationSetting("quick_test", 139, "QUICK_TEST", new Setting[] { sound });
        SettingsRegistry.settingItems.add(root);
        boolean awake = ConfigManager.getInstance().getConfigValueBool(KEEP_AWAKE);

        // notifyPageChange with origin "MAP" makes a sheet active for root. Its bottom_button view
        // in the map's hierarchy shows the sheet is attached.
        SettingsRegistry.notifyPageChange(root, "MAP");
        QuickSettingsPage sheet = QuickSettingsPage.getActive();
        assertEquals(root, sheet.getPageModel());
        View sheetView = map.findViewById(R.id.bottom_button);
        assertNotNull(sheetView);

        // Tapping the "sound" row replaces the sheet's page with that setting within the same
        // sheet. Back then goes one level at a time: the first back returns to root, and the
        // second closes the sheet.
        sheetView.getRootView().findViewWithTag("sound").performClick();
        assertEquals(sound, sheet.getPageModel());
        sheetView.getRootView().findViewWithTag("keep_awake").performClick();
        assertEquals(!awake, ConfigManager.getInstance().getConfigValueBool(KEEP_AWAKE));

        map.onBackPressed();
        assertEquals(root, sheet.getPageModel());
        map.onBackPressed();
        // The close only takes effect after idle, and then getActive no longer returns this sheet.
        TestSupport.idle();
        assertFalse(sheet == QuickSettingsPage.getActive());
    }

    @Test
    public void soundButtonAndTheMapsSettingsButtonOpenTheirQuickSheets() {
        MainActivity map = TestSupport.startApp();
        // The sound button must be showing on the map before it is tapped.
        View sound = map.findViewById(R.id.imgSoundButton);
        assertTrue(sound.isShown());
        sound.performClick();
        QuickSettingsPage sheet = QuickSettingsPage.getActive();
        assertEquals(SettingsRegistry.findSetting("quick_sound_settings"), sheet.getPageModel());
        assertNotNull(map.findViewById(R.id.bottom_button));
        map.onBackPressed();
        TestSupport.idle();
        assertFalse(sheet == QuickSettingsPage.getActive());

        // The engine's map-settings tap reaches the UI only after idle, and then opens the quick
        // map sheet.
        NativeEngine.get().tapMapSettings();
        TestSupport.idle();
        assertEquals(SettingsRegistry.findSetting("quick_map_settings"), QuickSettingsPage.getActive().getPageModel());
    }

    @Test
    public void voicePagePicksTheVoiceAndDropsCustomPrompts() {
        // A custom prompt set is selected first, so the test can show that picking a voice empties
        // key 588.
        ConfigManager.getInstance().setConfigValueString(588, "my prompts");
        SettingsNavigationGuidanceActivity page = Robolectric.buildActivity(SettingsNavigationGuidanceActivity.class).setup().get();
        TestSupport.idle();
        ListView list = page.findViewById(R.id.settingsValueList);
        // The shadow fills in the list's rows without a layout pass, so the item click at position
        // 1 has a row to act on.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("en-US-m", NativeEngine.get().getUser("voiceId"));
        assertEquals("", ConfigManager.getInstance().getConfigValueString(588));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * Depth-first search in child order. It returns the first EditText found, or null when the
     * tree has none, in which case the caller fails on setText.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
