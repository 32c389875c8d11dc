package com.jallador.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.jallador.ConfigManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;
import com.jallador.engine.SettingsEngine;
import com.jallador.strings.DisplayStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screens that a settings row opens: passes, notification preferences, recorded voices. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private static final int ACTIVE_PASSES = 284;
    private static final int AVOID_TOLLS = 276;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startEngine();
    }

    private static View rowWithText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void passAddedFromTheAreaListIsActiveAndTheDriveIsReroutedOnLeaving() {
        NavigationEngine nav = NativeEngine.get().navigation();
        nav.navigate(nav.findPlace("Delta Fuel"));
        assertTrue(nav.getSelectedRoute().toll);
        ConfigManager.getInstance().setConfigValueBool(AVOID_TOLLS, true);

        ActivityController<SettingsHOVActivity> controller = Robolectric.buildActivity(SettingsHOVActivity.class).setup();
        View container = controller.get().findViewById(R.id.permitsContainer);
        rowWithText(container, "FastLane Pass").performClick();
        assertEquals("fastlane", ConfigManager.getInstance().getConfigValueString(ACTIVE_PASSES));

        controller.pause().stop().destroy();
        TestSupport.idle();
        assertFalse(nav.getSelectedRoute().toll);
    }

    @Test
    public void notificationPageLoadsTheServersPageAndAsksForThePreferencesOnClose() {
        ActivityController<SettingsNotificationActivity> controller =
                Robolectric.buildActivity(SettingsNotificationActivity.class).setup();
        TestSupport.idle();
        WebView web = controller.get().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(NativeEngine.get().getServerUrl("notification_settings")));

        controller.pause().stop().destroy();
        TestSupport.idle();
        assertEquals(1, SettingsEngine.get().getNotificationRequests());
    }

    @Test
    public void recordedVoiceDeletedFromItsPageIsGone() {
        TestSupport.startApp();
        NativeEngine.get().navigation().addCustomVoice("Road trip");
        Intent intent = new Intent().putExtra("EXTRA_READ_ONLY_MODE", true)
                .putExtra("EXTRA_SET_NAME", "Road trip").putExtra("EXTRA_SET_UUID", "Road trip");
        SettingsCustomPrompts page = Robolectric.buildActivity(SettingsCustomPrompts.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.promptsRecycler);
        list.measure(0, 0);
        list.layout(0, 0, 480, 8000);
        rowWithText(list, DisplayStrings.displayString(3992)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(NativeEngine.get().navigation().getCustomVoices().contains("Road trip"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
