/*
 * Drives the scrollable ETA panel of MainActivity through whole navigation flows and checks what
 * it shows and starts. navigateTo routes to a named place through DriveToNativeManager, runs
 * queued work, lets two seconds of main-looper time pass for the panel animation, and returns the
 * engine's selected route. That route's seconds, meters, via and HOV fields give the expected
 * texts. Buttons are clicked by id on the panel, and started activities and dialogs are read back
 * from Robolectric shadows. card looks up a widget by class among the scroll view's cards.
 */
package com.jallador.scrollable_eta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.navigate.SearchResultsActivity;
import com.jallador.planned_drive.PlannedDriveActivity;
import com.jallador.scrollable_eta.scrollable_widgets.EtaCardWidget;
import com.jallador.scrollable_eta.scrollable_widgets.HovSuggestionWidget;
import com.jallador.scrollable_eta.scrollable_widgets.PlannedDriveWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScrollableEtaTest {
    private MainActivity main;
    private ScrollableEtaView eta;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
        // The ETA view is taken once from the activity's layout manager, and that instance serves
        // every check in a test.
        eta = main.getLayoutManager().getEtaView();
    }

    /** Navigates to the place and lets the panel's opening animation run. */
    private NavigationEngine.Route navigateTo(String name) {
        // Zero coordinates and a null second argument are passed; later checks use only the name.
        DriveToNativeManager.getInstance().navigate(new AddressItem(AddressItem.TYPE_SEARCH_RESULT, 0, 0, name, null), null);
        TestSupport.idle();
        // Two seconds of looper time let delayed posts, such as the panel's opening animation,
        // finish before the caller reads state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return NativeEngine.get().navigation().getSelectedRoute();
    }

    private <T extends View> T card(Class<T> type) {
        // The scroll view's first child holds the cards. The loop looks only at that child's
        // direct children and returns the first one of the given class, or null when none matches.
        ViewGroup cards = (ViewGroup) ((ViewGroup) eta.findViewById(R.id.contentScrollView)).getChildAt(0);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (type.isInstance(cards.getChildAt(i))) {
                return type.cast(cards.getChildAt(i));
            }
        }
        return null;
    }

    private String text(int id) {
        return text(eta, id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    @Test
    public void navigatingShowsEtaTimeAndDistanceAndOpensThePanel() {
        assertEquals(View.VISIBLE, eta.findViewById(R.id.etaMainBarIdleView).getVisibility());
        NavigationEngine.Route route = navigateTo("Central Garage");

        assertEquals(View.VISIBLE, eta.findViewById(R.id.etaMainBarNavView).getVisibility());
        assertEquals(View.GONE, eta.findViewById(R.id.etaMainBarIdleView).getVisibility());
        // Minutes round up: 61 seconds gives (61 + 59) / 60 = 2, shown as "2 min", while 60
        // seconds gives 1.
        assertEquals((route.seconds + 59) / 60 + " min", text(R.id.lblTimeToDestination));
        assertEquals(DriveToNativeManager.distanceText(route.meters), text(R.id.lblDistanceToDestination));
        // The arrival: now plus the minutes to go (a minute may have turned meanwhile).
        long arrival = System.currentTimeMillis() + (route.seconds + 59) / 60 * 60000L;
        // The platform's time format for this context follows the device's 12- or 24-hour setting,
        // so the expectation matches whatever that setting is.
        java.text.DateFormat clock = android.text.format.DateFormat.getTimeFormat(main);
        String shown = text(eta.findViewById(R.id.etaMainBarNavView), R.id.lblArrivalTime);
        // Accepting the previous minute as well keeps the check stable if the clock turns a minute
        // between the label being set and the arrival being computed; the shown text serves as the
        // failure message.
        assertTrue(shown, shown.equals(clock.format(arrival)) || shown.equals(clock.format(arrival - 60000)));
        // The first result opens the panel: the route's details over Go and Stop.
        assertTrue(eta.isExpanded());
        assertEquals(View.VISIBLE, eta.findViewById(R.id.etaControlPanelView).getVisibility());
        assertEquals("Central Garage", text(R.id.lblAddress));
        // route.via is whatever the engine reports, so the label is compared with it rather than
        // with a fixed string.
        assertEquals(route.via, text(R.id.lblVia));
    }

    @Test
    public void stopEndsTheDriveAndTheBarGoesBackToIdle() {
        navigateTo("Central Garage");
        eta.findViewById(R.id.btnStopNav).performClick();
        TestSupport.idle();
        // Queued work and two seconds of looper time run after the stop, so the collapse has
        // finished before isExpanded is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(NativeManager.getInstance().isNavigatingNTV());
        assertFalse(eta.isExpanded());
        assertEquals(View.VISIBLE, eta.findViewById(R.id.etaMainBarIdleView).getVisibility());
        assertEquals(View.GONE, eta.findViewById(R.id.etaMainBarNavView).getVisibility());
        // A user who has planned no drive is offered to plan one.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void goStartsGuidanceAndOverviewShowsTheWholeRoute() {
        navigateTo("Central Garage");
        eta.findViewById(R.id.btnGo).performClick();
        TestSupport.idle();
        // Go hands guidance to the engine, and the check reads the engine, not the panel.
        assertTrue(NativeEngine.get().navigation().isGuiding());

        // toggleExpansion flips the panel's state. The two seconds that follow let the animation
        // end before the overview button is clicked.
        eta.toggleExpansion();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        eta.findViewById(R.id.btnOverview).performClick();
        TestSupport.idle();
        assertTrue(NativeEngine.get().navigation().isOverview());
        // Once overview is on, the map's centre-on-me button is expected visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.centerOnMeButton).getVisibility());
    }

    @Test
    public void routesOpensTheRoutesScreen() {
        navigateTo("Central Garage");
        eta.findViewById(R.id.btnRoutes).performClick();
        TestSupport.idle();
        // The RoutesActivity intent is recorded by Robolectric rather than started.
        assertEquals(com.jallador.routes.RoutesActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendEtaSharesTheDrivesLink() {
        navigateTo("Central Garage");
        eta.findViewById(R.id.btnSendEta).performClick();
        // The send-ETA sheet is the latest dialog, and the first child of its content view is
        // clicked as the first share choice.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        ((android.view.ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0).performClick();

        // The link is read from the engine after the click. It is then compared with the text
        // extra of the intent wrapped in the chooser's EXTRA_INTENT.
        String link = NativeEngine.get().navigation().getMeetingUrl();
        assertNotNull(link);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void addAStopOpensTheGasStationsSearch() {
        navigateTo("Central Garage");
        eta.findViewById(R.id.btnGasStation).performClick();

        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), search.getComponent().getClassName());
        // The extra names the category group that the search opens on.
        assertEquals("gas_station", search.getStringExtra("SearchCategoryGroup"));
        // Once the search has started, two seconds of looper time let the panel close; it is
        // expected collapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(eta.isExpanded());
    }

    @Test
    public void plannedDriveCardOpensThePlannedDriveScreenForTheDrive() {
        navigateTo("Central Garage");
        // card returns null if no PlannedDriveWidget is among the cards. isShown also needs every
        // ancestor to be visible.
        View plan = card(PlannedDriveWidget.class);
        assertTrue(plan.isShown());
        plan.performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlannedDriveActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent builds and sets up a real PlannedDriveActivity, so its title shows
        // what the intent carried.
        Activity screen = Robolectric.buildActivity(PlannedDriveActivity.class, started).setup().get();
        assertEquals("Central Garage", text(screen.getWindow().getDecorView(), R.id.plannedDriveTitle));
    }

    @Test
    public void carpoolLaneCardShowsForADriveWhoseRouteHasOne() {
        // Both places are expected to have a route with a carpool lane. Each navigation replaces
        // the route, and the card is looked up again each time.
        for (String place : new String[] {"Central Garage", "Delta Fuel"}) {
            navigateTo(place);
            View hov = card(HovSuggestionWidget.class);
            assertEquals(View.VISIBLE, hov.getVisibility());
            // The label is the route's minimum number of passengers followed by a plus, so 2 gives
            // "2+".
            assertEquals(NativeEngine.get().navigation().getSelectedRoute().hovMinPassengers + "+", text(hov, R.id.lblHovNumber));
        }
    }

    @Test
    public void serversCardShowsForADriveTheyHaveOneFor() {
        navigateTo("Central Garage");
        // The same card view is kept across both navigations, so its visibility after the second
        // one shows the update for that place.
        View card = card(EtaCardWidget.class);
        assertTrue(card.isShown());
        assertEquals("Park for less", text(card, R.id.lblCardTitle));
        navigateTo("Olive Tree Grill");
        // No card is expected for the second place, so the kept widget must be GONE.
        assertEquals(View.GONE, card.getVisibility());
    }
}
