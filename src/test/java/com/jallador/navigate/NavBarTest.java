package com.jallador.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.navbar.NavBar;
import com.jallador.navbar.RouteArrowDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavBarTest {
    private com.jallador.MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    private NavBar navigateTo(String name) {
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
        assertEquals(NativeEngine.get().navigation().getFirstManeuver().meters + " m",
                ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(NativeEngine.get().navigation().getSelectedRoute().via, ((TextView) bar.getChildAt(2)).getText().toString());
        assertEquals(2, NativeEngine.get().navigation().getFirstManeuver().instruction);

        arrow.getDrawable().setBounds(0, 0, 120, 80);
        arrow.getDrawable().draw(new Canvas(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aRoutePickRenamesTheBarsRoadAndStopTakesTheBarAway() {
        NavBar bar = navigateTo("Central Garage");
        View eta = main.getLayoutManager().getEtaView();
        for (String via : new String[] {"Namir Rd", "Ayalon Hwy"}) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            eta.findViewById(com.jallador.R.id.btnRoutes).performClick();
            android.app.Activity routes = org.robolectric.Robolectric.buildActivity(com.jallador.routes.RoutesActivity.class,
                    org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
            TestSupport.layout(routes.getWindow().getDecorView());
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            routes.getWindow().getDecorView().findViewsWithText(found, via, View.FIND_VIEWS_WITH_TEXT);
            View row = found.get(0);
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            TestSupport.idle();
            assertEquals(via, ((TextView) bar.getChildAt(2)).getText().toString());
        }

        eta.findViewById(com.jallador.R.id.btnStopNav).performClick();
        TestSupport.idle();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
