/*
 * Robolectric tests for the navigation bar shown while driving. navigateTo starts a route to a
 * named search result through the drive-to manager and returns the bar held by the nav bar
 * manager. One test checks the bar's arrow, distance and road children against the engine's first
 * maneuver and selected route, then draws the arrow once. The other picks routes through the ETA
 * panel and the routes screen, then stops navigation.
 */
package com.jallador.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.navbar.NavBar;
import com.jallador.navbar.RouteArrowDrawable;
import com.jallador.routes.RoutesActivity;
import com.jallador.scrollable_eta.ScrollableEtaView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NavBarTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    private NavBar navigateTo(String name) {
        // Every place is a search result at 0,0; only the name changes between calls.
        AddressItem place = new AddressItem(AddressItem.TYPE_SEARCH_RESULT, 0, 0, name, null);
        DriveToNativeManager.getInstance().navigate(place, null);
        TestSupport.idle();
        return NativeManager.getInstance().getNavBarManager().getNavBar();
    }

    @Test
    public void navigatingShowsTheFirstTurnDrawnFromItsGeometry() {
        NavBar bar = navigateTo("Central Garage");
        assertEquals(View.VISIBLE, bar.getVisibility());
        ImageView arrow = (ImageView) bar.getChildAt(0);
        assertTrue(arrow.getDrawable() instanceof RouteArrowDrawable);
        // The distance text is the maneuver's meters followed by " m", and the road text is the
        // selected route's via.
        assertEquals(NativeEngine.get().navigation().getFirstManeuver().meters + " m",
                ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(NativeEngine.get().navigation().getSelectedRoute().via, ((TextView) bar.getChildAt(2)).getText().toString());
        assertEquals(2, NativeEngine.get().navigation().getFirstManeuver().instruction);

        // Drawing into a 120 by 80 bitmap after setting bounds runs the drawable's geometry code;
        // the test only needs it not to throw.
        arrow.getDrawable().setBounds(0, 0, 120, 80);
        arrow.getDrawable().draw(new Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
    }

    /** Lets the ETA panel settle and opens it with a tap on its bar when it has closed. */
    private static void openPanel(ScrollableEtaView eta) {
        // The panel's state is read only after two seconds of looper time, and a second two
        // seconds after the tap let it finish opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (!eta.isExpanded()) {
            TestSupport.tap(eta.findViewById(R.id.etaMainBarView));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void aRoutePickRenamesTheBarsRoadAndStopTakesTheBarAway() {
        NavBar bar = navigateTo("Central Garage");
        ScrollableEtaView eta = main.getLayoutManager().getEtaView();
        // Each pass opens the routes screen from the panel and picks a route by its road name,
        // then checks that the bar shows that name.
        for (String via : new String[] {"Namir Rd", "Ayalon Hwy"}) {
            openPanel(eta);
            TestSupport.tap(eta.findViewById(R.id.btnRoutes));
            // The routes screen is built from the intent the routes button started.
            Activity routes = Robolectric.buildActivity(RoutesActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            TestSupport.layout(routes.getWindow().getDecorView());
            ArrayList<View> found = new ArrayList<>();
            routes.getWindow().getDecorView().findViewsWithText(found, via, View.FIND_VIEWS_WITH_TEXT);
            View row = found.get(0);
            // The matched text view need not be clickable itself, so the loop climbs to the
            // nearest ancestor with a click listener.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            TestSupport.tap(row);
            TestSupport.idle();
            assertEquals(via, ((TextView) bar.getChildAt(2)).getText().toString());
        }
        // The panel is opened again, since picking a route may leave it closed.
        openPanel(eta);

        TestSupport.tap(eta.findViewById(R.id.btnStopNav));
        TestSupport.idle();
        // Stopping from the panel hides the bar.
        assertEquals(View.GONE, bar.getVisibility());
    }
}
