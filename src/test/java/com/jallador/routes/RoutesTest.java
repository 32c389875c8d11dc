/*
 * Tests the alternative routes screen against the navigation engine. A drive to Delta Fuel is
 * started first so that routes exist. One test taps a route by its via road and expects that route
 * to be selected and the screen to close. Another opens the navigation settings from the title
 * bar, turns on avoiding toll roads, and expects the selected route to lose its toll. The last
 * test reuses a traffic bar for two routes and checks that its event icons are rebuilt.
 */
package com.jallador.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jallador.ConfigManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;
import com.jallador.main.navigate.EventOnRoute;
import com.jallador.settings.SettingsPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The alternative routes of the drive: the list shows the engine's routes, a pick drives it. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }

    @Test
    public void pickedRouteIsDrivenAndTheScreenCloses() {
        NavigationEngine nav = NativeEngine.get().navigation();
        // Routes exist only once a drive is under way, so navigate runs before the screen is
        // built.
        nav.navigate(nav.findPlace("Delta Fuel"));
        RoutesActivity routes = Robolectric.buildActivity(RoutesActivity.class).setup().get();
        TestSupport.idle();
        ListView list = routes.findViewById(R.id.routesList);
        // The list is laid out by hand at 480 by 4000 px, tall enough that every row is created
        // and can be found by its text.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "Namir Rd", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The view found by text sits inside the row. Climbing the parents up to the first one
        // with a click listener reaches the clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        TestSupport.idle();
        assertEquals("Namir Rd", nav.getSelectedRoute().via);
        assertTrue(routes.isFinishing());
    }

    @Test
    public void settingsButtonOpensTheNavigationSettingsWhoseChangeReroutesTheDrive() {
        NavigationEngine nav = NativeEngine.get().navigation();
        nav.navigate(nav.findPlace("Delta Fuel"));
        // The route selected by default uses a toll road, which the settings change below must
        // remove.
        assertTrue(nav.getSelectedRoute().toll);
        // Config value 248 is set before the screen is built; the title bar's close button then
        // starts the settings page for a result.
        ConfigManager.getInstance().setConfigValueBool(248, true);
        RoutesActivity routes = Robolectric.buildActivity(RoutesActivity.class).setup().get();
        routes.findViewById(R.id.titleBarCloseButton).performClick();
        Intent intent = shadowOf(routes).getNextStartedActivityForResult().intent;
        // The model extra names the settings page to show.
        assertEquals("settings_main.driving_preferences.navigation", intent.getStringExtra("model"));

        SettingsPageActivity page = Robolectric.buildActivity(SettingsPageActivity.class, intent).setup().get();
        // The toll option is found by its tag. Closing the page afterwards reroutes the drive.
        page.findViewById(R.id.settingsLinearLayout).findViewWithTag("avoid_toll_roads").performClick();
        page.findViewById(R.id.titleBarCloseButton).performClick();
        TestSupport.idle();
        assertFalse(nav.getSelectedRoute().toll);
    }

    @Test
    public void aRowReusedForARouteWithoutEventsDropsTheEarlierIcons() {
        ETATrafficBar bar = new ETATrafficBar(Robolectric.buildActivity(RoutesActivity.class).setup().get());
        // Exact specs fix the bar at 480 by 60 before the events are placed along it.
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 480, 60);
        EventOnRoute police = new EventOnRoute();
        police.alertType = 1;
        // An event with equal start and end marks a single point on the route.
        police.start = 40;
        police.end = 40;
        bar.showRoute(null, new EventOnRoute[] { police }, 1800, new android.os.Handler(), false);
        android.view.ViewGroup icons = bar.findViewById(R.id.routeEventsOnRouteEventsOther);
        assertEquals(1, icons.getChildCount());

        // Showing a route with no events on the same bar must clear the icon left from the
        // previous route.
        bar.showRoute(null, new EventOnRoute[0], 1800, new android.os.Handler(), false);
        assertEquals(0, icons.getChildCount());
    }
}
