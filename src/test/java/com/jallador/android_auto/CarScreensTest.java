/*
 * Walks through the car screens' main jobs end to end, starting from the car service as the
 * projection host runs it. It covers the map and skin, the speedometer, drawer places, reports,
 * search and preview, the navigation ETA card and its options, overlays, alerts met on a simulated
 * drive, the privacy terms, and the navigation provider's suggestions and turn notification.
 * Helpers start a host (CarScreens.start or navigatingHome), act through taps, drawer rows and
 * search calls, and settle before each check. Results are read back from views, config values and
 * the native engine's recorded places, reports and routes.
 */
package com.jallador.android_auto;

import static com.jallador.android_auto.CarScreens.activity;
import static com.jallador.android_auto.CarScreens.settle;
import static com.jallador.android_auto.CarScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.auto.sdk.ProjectionHost;
import com.google.android.apps.auto.sdk.j;
import com.google.android.apps.auto.sdk.m;
import com.jallador.ConfigManager;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.engine.NavigationEngine;
import com.jallador.install.InstallLocationPermissionActivity;
import com.jallador.rtalerts.RTAlertsAlertData;
import com.jallador.settings.SoundSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The car screens' jobs, each from the car service's start as the projection host runs it. */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    /**
     * Reads a config value by its numeric id as a string. It is used below to follow the value
     * that the host's night mode rewrites.
     */
    private static String config(int id) {
        return ConfigManager.getInstance().getConfigValueString(id);
    }

    /**
     * The engine's report log; tests check its last entry or whether it contains a line.
     */
    private static List<String> reports() {
        return NativeEngine.get().places.getReports();
    }

    /**
     * Finds a drawer row by title so tests don't depend on position. A missing title fails the
     * test with an AssertionError naming it, instead of returning an index.
     */
    private static int rowTitled(ProjectionHost host, String title) {
        List<j> rows = host.getMenuRows();
        for (int i = 0; i < rows.size(); i++) {
            if (title.equals(rows.get(i).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title + " in the drawer");
    }

    /** Starts navigation to the home place from the drawer, as the driver does. */
    private static ProjectionHost navigatingHome() {
        // Uses the default start: not phone screen, not night, empty intent.
        ProjectionHost host = CarScreens.start();
        host.openDrawer();
        settle();
        // The Home row is found by title, then picked to start navigation.
        host.pickMenuRow(rowTitled(host, "Home"));
        settle();
        return host;
    }

    @Test
    public void mainScreenShowsTheMapInTheCarSkinAndRestoresTheSkinAfter() {
        // Config 239 is set to ocean before the start, so the last assertion can show that
        // stopping the host puts it back.
        ConfigManager.getInstance().setConfigValueString(239, "ocean");
        // Started with the night flag, so the config and the engine's map skin both read night.
        ProjectionHost host = CarScreens.start(false, true, null);

        assertEquals("WAZE", host.getTitle());
        assertEquals(View.VISIBLE, view(host, R.id.btnReport).getVisibility());
        assertNotNull(activity(host).getMapView());
        assertEquals("night", config(239));
        assertEquals("night", NativeEngine.get().places.getMapSkin());

        // Taking the map off the user's position makes the center-on-me button appear. Tapping it
        // hides the button again.
        NativeManager.getInstance().setCenteredOnMe(false);
        settle();
        View centerOnMe = view(host, R.id.btnCenterOnMe);
        assertEquals(View.VISIBLE, centerOnMe.getVisibility());
        host.tap(centerOnMe);
        settle();
        assertEquals(View.GONE, centerOnMe.getVisibility());

        // Switching the host to day rewrites the same config to day while the car screen runs.
        host.setNightMode(false);
        settle();
        assertEquals("day", config(239));

        host.stop();
        settle();
        assertEquals("ocean", config(239));
    }

    @Test
    public void speedShowsTheSpeedometerInsteadOfZoom() {
        // Fine location is granted before the car screen starts, ahead of the simulated GPS fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ProjectionHost host = CarScreens.start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The speed is in metres per second: 15 × 3.6 = 54, the km/h figure the speedometer must
        // show.
        fix.setSpeed(15);
        fix.setAccuracy(5);
        // Both timestamps are set to now.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix);
        settle();

        TextView speedometer = view(host, R.id.speedometerView);
        assertEquals("54", speedometer.getText().toString());
        assertEquals(View.VISIBLE, speedometer.getVisibility());
        // While a speed shows, the zoom controls are hidden.
        assertEquals(View.GONE, view(host, R.id.zoomControls).getVisibility());
    }

    @Test
    public void drawerListsSavedPlacesAndPickingOneNavigates() {
        ProjectionHost host = CarScreens.start();
        host.openDrawer();
        settle();
        List<j> rows = host.getMenuRows();
        // The rows come in this order: Home, Office, the favorites entry, then a display string.
        // Picking row 2 opens the list that holds Central Station Cafe.
        assertEquals("Home", rows.get(0).getTitle());
        assertEquals("Office", rows.get(1).getTitle());
        assertEquals("FAVORITES", rows.get(2).getTitle());
        assertEquals("TEXT 1612", rows.get(3).getTitle());

        host.pickMenuRow(2);
        settle();
        host.pickMenuRow(rowTitled(host, "Central Station Cafe"));
        settle();

        // Picking the place sets p3 as the destination, closes the drawer and brings up the ETA
        // card.
        assertEquals("p3", NativeEngine.get().places.getDestination().id);
        assertFalse(host.isDrawerOpen());
        assertEquals(View.VISIBLE, view(host, R.id.etaWidget).getVisibility());
    }

    @Test
    public void reportFromTheReportMenuReachesTheEngine() {
        ProjectionHost host = CarScreens.start();
        host.tap(view(host, R.id.btnReport));
        settle();
        assertEquals(View.VISIBLE, view(host, R.id.reportMenu).getVisibility());

        // The hazard button opens its choices in the drawer. Rows 1 and then 2 are picked in turn,
        // and the report line carries the resulting category, type and subtype.
        host.tap(view(host, R.id.reportButtonHazard));
        settle();
        assertTrue(host.isDrawerOpen());
        host.pickMenuRow(1);
        settle();
        host.pickMenuRow(2);
        settle();

        assertEquals("ALERT category=5 type=8 subtype=1 text=", reports().get(reports().size() - 1));
        assertFalse(host.isDrawerOpen());
    }

    @Test
    public void mapProblemFromTheReportMenuReachesTheEngine() {
        ProjectionHost host = CarScreens.start();
        host.tap(view(host, R.id.btnReport));
        settle();
        host.tap(view(host, R.id.reportButtonMapIssue));
        settle();
        // Row 1 of the map-issue list is Wrong address, and picking it logs MAP_ISSUE type=2.
        assertEquals("Wrong address", host.getMenuRows().get(1).getTitle());
        host.pickMenuRow(1);
        settle();
        assertEquals("MAP_ISSUE type=2 text=", reports().get(reports().size() - 1));
    }

    @Test
    public void searchBoxSuggestsAndPickingASuggestionNavigates() {
        ProjectionHost host = CarScreens.start();
        host.getSearch().open();
        // Typing without submitting fills the suggestion list. Picking its first entry sets p3 as
        // the destination.
        host.getSearch().type("cafe");
        settle();
        List<m> rows = host.getSearch().getResults();
        assertEquals("Central Station Cafe", rows.get(0).b());

        host.getSearch().pick(0);
        settle();
        assertEquals("p3", NativeEngine.get().places.getDestination().id);
    }

    @Test
    public void searchResultsListEtaPerRowAndPickingOneOpensThePreview() {
        ProjectionHost host = CarScreens.start();
        host.getSearch().open();
        // Submitting runs a full search, which opens the results panel with two rows for gas.
        host.getSearch().submit("gas");
        settle();

        View results = view(host, R.id.searchResults);
        assertEquals(View.VISIBLE, results.getVisibility());
        android.support.v7.widget.RecyclerView list =
                ((com.google.android.apps.auto.sdk.ui.PagedListView) view(host, R.id.pagedListView)).getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount());
        // The list is measured and laid out at 800 × 800 by hand. A RecyclerView has no child rows
        // until it is laid out, so getChildAt(0) needs this step.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        SearchResultItemView first = (SearchResultItemView) list.getChildAt(0);
        assertEquals("Sea Gas Station", ((TextView) first.findViewById(R.id.lblTitle)).getText().toString());

        // Clicking a result row opens the preview for that place, titled with the row's name.
        first.performClick();
        settle();
        assertEquals(View.VISIBLE, view(host, R.id.previewWidget).getVisibility());
        assertEquals("Sea Gas Station", ((TextView) view(host, R.id.previewMainContent).findViewById(R.id.lblTitle)).getText().toString());
    }

    @Test
    public void previewShowsGasPricesAndPhoneAndGoNavigates() {
        ProjectionHost host = CarScreens.start();
        // The preview waits for the venue only while a search is on.
        host.getSearch().open();
        host.getSearch().submit("Sea Gas");
        settle();
        // showPreview is called directly with p4 and its title once the search is on. The
        // preview's gas, phone and go sections are then checked.
        activity(host).showPreview("p4", "Sea Gas Station");
        settle();

        View gas = view(host, R.id.previewGasContent);
        assertEquals("6.89", ((TextView) gas.findViewById(R.id.lblPrice1)).getText().toString());
        assertEquals("Regular", ((TextView) gas.findViewById(R.id.lblName1)).getText().toString());
        TextView phone = (TextView) view(host, R.id.previewPhoneContent).findViewById(R.id.lblPhone);
        // Tapping the phone number starts a dial intent with the venue's number as a tel: URI.
        // Robolectric records it as the next started activity instead of launching it.
        phone.performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+972-3-5555678", dial.getDataString());

        // The preview's bottom container acts as go, making p4 the destination.
        view(host, R.id.previewBottomContainer).performClick();
        settle();
        assertEquals("p4", NativeEngine.get().places.getDestination().id);
    }

    @Test
    public void whileNavigatingTheEtaCardShowsTheRouteAndAlertsTakeVotes() {
        // navigatingHome leaves an active route, so the ETA card shows a non-empty remaining
        // distance.
        ProjectionHost host = navigatingHome();
        TextView distance = view(host, R.id.lblDistanceRemaining);
        assertTrue(distance.getText().length() > 0);

        CarActivity car = activity(host);
        // An alert with id 7 is built by hand and shown directly. Voting up on its details card
        // logs THUMBS_UP alert=7 and raises the object's own mNumThumbsUp from 0 to 1.
        RTAlertsAlertData alert = new RTAlertsAlertData();
        alert.mID = 7;
        alert.mTitle = "Pothole";
        alert.mDistanceStr = "300";
        alert.mUnit = "m";
        car.showRtAlert(alert);
        settle();
        View details = view(host, R.id.reportDetailsWidget);
        assertEquals(View.VISIBLE, details.getVisibility());
        details.findViewById(R.id.btnAlertDetailsThumbsUp).performClick();
        settle();
        assertTrue(reports().contains("THUMBS_UP alert=7"));
        assertEquals(1, alert.mNumThumbsUp);

        // An ETA update with a header shows the update widget. Its third argument becomes the
        // header text.
        car.updateAlerter(0, "12 min", "Faster route", "saves 4 min", 5);
        settle();
        assertEquals(View.VISIBLE, view(host, R.id.etaUpdateWidget).getVisibility());
        assertEquals("Faster route", ((TextView) view(host, R.id.lblEtaUpdateHeader)).getText().toString());
    }

    @Test
    public void etaOptionsSetSoundPickARouteAndStopNavigation() {
        ProjectionHost host = navigatingHome();
        // The bottom container is clicked before each option, opening the ETA options panel each
        // time.
        view(host, R.id.bottomContainer).performClick();
        settle();
        assertEquals(View.VISIBLE, view(host, R.id.etaOptionsWidget).getVisibility());

        view(host, R.id.btnAlertsOnly).performClick();
        settle();
        View sound = view(host, R.id.soundWidget);
        assertEquals(View.VISIBLE, sound.getVisibility());
        // Sound off stores sound mode 2 and closes the sound panel.
        sound.findViewById(R.id.btnSoundOff).performClick();
        settle();
        assertEquals(2, SoundSettings.getSoundMode());
        assertEquals(View.GONE, sound.getVisibility());

        view(host, R.id.bottomContainer).performClick();
        settle();
        view(host, R.id.btnRoutes).performClick();
        settle();
        assertEquals(View.VISIBLE, view(host, R.id.routesWidget).getVisibility());
        // The second route container selects route index 1.
        view(host, R.id.secondRouteContainer).performClick();
        settle();
        assertEquals(1, NativeEngine.get().places.getSelectedRoute());

        view(host, R.id.bottomContainer).performClick();
        settle();
        // Stopping clears the destination and hides the ETA card.
        view(host, R.id.btnStopNav).performClick();
        settle();
        assertNull(NativeEngine.get().places.getDestination());
        assertEquals(View.GONE, view(host, R.id.etaWidget).getVisibility());
    }

    @Test
    public void confirmAndLoadingOverlaysShowAndConfirmRunsTheAction() {
        ProjectionHost host = CarScreens.start();
        CarActivity car = activity(host);
        // A one-element array lets the anonymous Runnable record that it ran, since a captured
        // local must be effectively final.
        final boolean[] ran = new boolean[1];
        car.showConfirmPopup(new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        }, true, "North district");
        settle();
        assertEquals(View.VISIBLE, view(host, R.id.dangerousAreaPopup).getVisibility());
        // Confirming runs the Runnable and hides the popup.
        view(host, R.id.btnConfirmDrive).performClick();
        settle();
        assertTrue(ran[0]);
        assertEquals(View.GONE, view(host, R.id.dangerousAreaPopup).getVisibility());

        car.showLoading();
        settle();
        assertEquals(View.VISIBLE, view(host, R.id.loadingWidget).getVisibility());
        assertEquals("TEXT 4231", ((TextView) view(host, R.id.lblLoadingTitle)).getText().toString());
    }

    @Test
    public void aLoadingShownWhileAMessageIsUpOutlastsTheMessage() {
        ProjectionHost host = CarScreens.start();
        CarActivity car = activity(host);
        // A favorite-not-found message goes up first, then loading. Each settle is three rounds of
        // one second of main-looper time, so the two settles advance about six seconds, and
        // loading must still show after the message's time has passed.
        car.setFavoriteNotFound(true);
        car.showLoading();
        settle();
        settle();
        assertEquals(View.VISIBLE, view(host, R.id.loadingWidget).getVisibility());
        assertEquals("TEXT 4231", ((TextView) view(host, R.id.lblLoadingTitle)).getText().toString());
    }

    /** A drive south from where the device is: a location fix that many metres on. */
    private static void driveSouth(int meters) {
        // Each fix is measured from the fixed start point, not from the last fix, so
        // driveSouth(800) followed by driveSouth(900) moves 100 m.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Latitude drops by meters / 110540, roughly the metres in one degree of latitude. For
        // example 800 m gives 800 / 110540 ≈ 0.00724 degrees south of 32.0853, while longitude
        // stays fixed.
        fix.setLatitude(32.0853 - meters / 110540.0);
        fix.setLongitude(34.7818);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        // settle lets the fix be delivered and the screen update before the caller checks it.
        settle();
    }

    @Test
    public void aDriveNearingAnAlertOnItsRouteShowsTheAlerterAndTheVoteReachesTheEngine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ProjectionHost host = navigatingHome();
        TextView distance = view(host, R.id.lblAlerterDistance);
        // At 600 m the alerter is still hidden. At 800 m it reads 400 m and at 900 m it reads 300
        // m, which puts the Police alert about 1200 m south of the start.
        driveSouth(600);
        assertFalse(distance.isShown());

        driveSouth(800);
        assertTrue(distance.isShown());
        assertEquals("Police", ((TextView) view(host, R.id.lblAlerterTitle)).getText().toString());
        assertEquals("400 m", distance.getText().toString());
        driveSouth(900);
        assertEquals("300 m", distance.getText().toString());

        View thumbsUp = view(host, R.id.btnAlerterThumbsUp);
        // The thumbs-up goes through TestSupport.tap.
        TestSupport.tap(thumbsUp);
        settle();
        // The vote logs both the alerter's own event and THUMBS_UP for alert 1, and the engine's
        // count for alert 1 then reads 4.
        assertTrue(reports().contains("ALERTER_THUMBS_UP"));
        assertTrue(reports().contains("THUMBS_UP alert=1"));
        assertEquals(4, NativeEngine.get().alerts().getAlert(1).thumbsUp);
    }

    @Test
    public void theLocationAllowedAtTheInstallStepIsFollowedOnTheDrive() {
        TestSupport.startApp();
        // startApp may start other activities first, so started intents are drained until the
        // location-permission install step appears.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!InstallLocationPermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        InstallLocationPermissionActivity step = Robolectric.buildActivity(InstallLocationPermissionActivity.class, next).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission request's result is fed back as RESULT_OK after the grant, as if the user
        // allowed it.
        shadowOf(step).receiveResult(shadowOf(step).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        settle();

        ProjectionHost host = navigatingHome();
        TextView distance = view(host, R.id.lblAlerterDistance);
        driveSouth(800);
        assertTrue(distance.isShown());
        driveSouth(900);
        assertEquals("300 m", distance.getText().toString());
        // 1300 m is about 100 m past the alert at roughly 1200 m, so the alerter is hidden again.
        driveSouth(1300);
        assertFalse(distance.isShown());
    }

    @Test
    public void theCarStartedBeforeTheConsentIsGivenPromptsForTheTerms() {
        // Consent is withdrawn before the car starts, so the car screen shows the terms panel with
        // its message.
        NativeEngine.get().showPrivacyConsent(false);
        ProjectionHost host = CarScreens.start();
        assertEquals(View.VISIBLE, view(host, R.id.termsWidget).getVisibility());
        assertEquals("TEXT 4223", ((TextView) view(host, R.id.lblMessage)).getText().toString());
    }

    @Test
    public void theCarStartedWhileThePhoneAppRunsPromptsForTheTermsUntilTheConsentIsGiven() {
        TestSupport.startApp();
        NativeEngine.get().showPrivacyConsent(false);
        ProjectionHost host = CarScreens.start();
        assertEquals(View.VISIBLE, view(host, R.id.termsWidget).getVisibility());

        host.stop();
        // Consent is approved only after the first host stops. A fresh car start then no longer
        // shows the terms.
        NativeManager.getInstance().SetPrivacyConsentApproved();
        assertFalse(view(CarScreens.start(), R.id.termsWidget).isShown());
    }

    @Test
    public void theEtaOptionsNameTheDestinationAndTheRoadTaken() {
        ProjectionHost host = navigatingHome();
        view(host, R.id.bottomContainer).performClick();
        settle();
        View options = view(host, R.id.etaOptionsWidget);
        NavigationEngine.Route route = NativeEngine.get().navigation().getSelectedRoute();
        assertEquals("Home", ((TextView) options.findViewById(R.id.lblTitle)).getText().toString());
        // The details text and the toll row are compared with whatever the engine's selected route
        // holds, so the check follows the route data rather than fixed text.
        assertEquals(route.via, ((TextView) options.findViewById(R.id.lblDetails)).getText().toString());
        assertEquals(route.toll, options.findViewById(R.id.tollContainer).isShown());
    }

    @Test
    public void aSecondAskOfTheNavigationProviderGivesOneSuggestionEach() {
        ProjectionHost host = navProvider();
        // navProvider has already asked once. Asking again must still give two suggestions, not
        // duplicates on top of the first answer.
        host.askSuggestions();
        settle();
        assertEquals(2, host.getSuggestions().length);
    }

    @Test
    public void pickingTheWorkSuggestionDrivesToWork() {
        ProjectionHost host = navProvider();
        // Suggestion 1 is WORK. Picking it starts the phone app's main activity, which is built
        // and set up here so it can act on the intent and set p2 as the destination.
        assertEquals("WORK", host.getSuggestions()[1].name.toString());
        host.pickSuggestion(1);
        Robolectric.buildActivity(com.jallador.FreeMapAppActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        settle();
        assertEquals("p2", NativeEngine.get().places.getDestination().id);
    }

    /** The car screen runs and the host has bound the navigation provider and asked it once. */
    private static ProjectionHost navProvider() {
        // The provider service is registered as bindable before the host binds it.
        CarScreens.bindable(WazeNavProviderService.class);
        ProjectionHost host = CarScreens.start();
        host.bindNavProvider(new ComponentName(RuntimeEnvironment.getApplication(), WazeNavProviderService.class));
        settle();
        return host;
    }

    @Test
    public void navigationPostsTheTurnNotificationAndTheHostGetsTheSummary() {
        CarScreens.bindable(WazeNavProviderService.class);
        ProjectionHost host = navigatingHome();
        host.bindNavProvider(new ComponentName(RuntimeEnvironment.getApplication(), WazeNavProviderService.class));
        settle();
        // While navigating, the bound provider offers two suggestions, the first titled with a
        // display string.
        assertEquals(2, host.getSuggestions().length);
        assertEquals("TEXT 287", host.getSuggestions()[0].name.toString());

        // A route change leads to the turn notification with id 31002, which carries the car
        // extras bundle. The host also gets a summary with status 1 and turn events naming the
        // road.
        NativeManager.getInstance().getNavBarManager().onRouteChanged();
        settle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification turn = shadowOf(notifications).getNotification(31002);
        assertNotNull(turn);
        assertNotNull(turn.extras.getBundle(com.google.android.apps.auto.sdk.a.a_2.EXTRA_CAR));
        assertEquals(1, host.getSummary().status);
        assertEquals("12 Rothschild Blvd, Tel Aviv", host.getTurnEvents().get(0).road);
    }
}
