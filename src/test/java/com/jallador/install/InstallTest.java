/*
 * Robolectric tests for the first-run install steps: the location permission step, picking a
 * country when no location is found, finding the region from a known location, picking an account
 * after a Facebook login, and the nickname step. Robolectric records activity starts without
 * running them. Each step activity is therefore built from the intent the app started, and results
 * are passed back with receiveResult. Outcomes are read from the engine's user fields: region,
 * username and nickname.
 */
package com.jallador.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.location.LocationPermissionActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.profile.WelcomeDoneActivity;
import com.jallador.social.login.FacebookLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    private Intent nextScreen(Class<?> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Other activity starts queued on the application are skipped until one of the given
        // class; when the queue runs out it returns null, which one test uses to show a step never
        // started.
        while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    // The install step asks for the location permission and hears the user's answer.
    private void answerLocationPermission(boolean grant) {
        InstallLocationPermissionActivity step = Robolectric.buildActivity(InstallLocationPermissionActivity.class,
                nextScreen(InstallLocationPermissionActivity.class)).setup().get();
        Intent ask = shadowOf(step).getNextStartedActivityForResult().intent;
        // The step asks for the permission through LocationPermissionActivity, with a result, and
        // marks the request as coming from install.
        assertTrue(ask.getBooleanExtra(LocationPermissionActivity.EXTRA_FROM_INSTALL, false));
        if (grant) {
            // The permission is granted before the result arrives, so the step sees the granted
            // state when it handles OK.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        shadowOf(step).receiveResult(ask, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        // Either answer finishes the step, and idle then runs whatever follows it.
        assertTrue(step.isFinishing());
        TestSupport.idle();
    }

    private void pickCountry(Intent intent, int index) {
        SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, intent).setup().get();
        ListView list = (ListView) select.findViewById(R.id.countryList);
        // A null view is enough here; the click goes to the list's listener with the index as both
        // position and id, and the pick must set RESULT_OK.
        list.performItemClick(null, index, index);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
    }

    @Test
    public void firstStartWithoutLocationLetsTheUserPickTheCountry() {
        TestSupport.startApp();
        answerLocationPermission(false);
        // A denied permission leads to the country list, where index 1 gives the second entry.
        pickCountry(nextScreen(SelectCountryActivity.class), 1);
        assertEquals("United States", NativeEngine.get().getUser("region"));
    }

    @Test
    public void grantedButUnlocatedShowsLocationFailedThenTheCountryList() {
        TestSupport.startApp();
        answerLocationPermission(true);
        LocationFailedActivity failed = Robolectric.buildActivity(LocationFailedActivity.class,
                nextScreen(LocationFailedActivity.class)).setup().get();
        failed.onBackPressed();
        // Back is ignored: the screen stays open until a country is chosen.
        assertFalse(failed.isFinishing());
        failed.findViewById(R.id.locationFailedSelectCountry).performClick();
        Intent select = shadowOf(failed).getNextStartedActivityForResult().intent;
        pickCountry(select, 0);
        // The country list's OK is passed back by hand, and only after that does the failed screen
        // close.
        shadowOf(failed).receiveResult(select, Activity.RESULT_OK, null);
        assertTrue(failed.isFinishing());
        assertEquals("Israel", NativeEngine.get().getUser("region"));
    }

    @Test
    public void grantedAndLocatedFindsTheRegion() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.1);
        here.setLongitude(34.8);
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        TestSupport.startApp();
        assertEquals(null, nextScreen(InstallLocationPermissionActivity.class));
        // After the geo lookup reruns, the region reads as the latitude and longitude joined by a
        // comma.
        InstallNativeManager.restartGeoConfig();
        TestSupport.idle();
        assertEquals("32.1,34.8", NativeEngine.get().getUser("region"));
    }

    @Test
    public void facebookOfAnotherAccountLetsTheUserPickTheAccount() {
        MainActivity main = TestSupport.startApp();
        NativeEngine.get().login("dana", "secret1");
        // A user is logged in first, so the Facebook login belongs to a different account and the
        // pick-account screen offers it as the second choice.
        FacebookLoginManager.getInstance().login(main, FacebookLoginManager.LoginAction.SetToken, false, "SIGN_UP", null);
        InstallPickAccountActivity pick = Robolectric.buildActivity(InstallPickAccountActivity.class,
                nextScreen(InstallPickAccountActivity.class)).setup().get();
        TestSupport.idle();
        String other = ((TextView) pick.findViewById(R.id.installPickAccount2Text)).getText().toString();
        assertTrue(other, other.startsWith("omer\n"));

        pick.findViewById(R.id.installPickAccount2Layout).performClick();
        assertTrue(pick.isFinishing());
        assertEquals("omer", NativeEngine.get().getUser("username"));
        // Picking the second account closes the screen, switches the user to that account and
        // keeps Facebook logged in.
        assertTrue(FacebookLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void nicknameStepKeepsTheNewNicknameAndMovesOn() {
        TestSupport.startApp();
        NativeEngine.get().login("dana", "secret1");
        org.robolectric.android.controller.ActivityController<InstallNickNameActivity> controller =
                Robolectric.buildActivity(InstallNickNameActivity.class,
                        new Intent().putExtra("com.jallador.mywaze.nickname", "Dana")).setup();
        InstallNickNameActivity step = controller.get();
        TestSupport.idle();
        ((TextView) step.findViewById(R.id.nickname)).setText("Dana_L");
        step.findViewById(R.id.titleBarCloseButton).performClick();
        // Tapping close after the edit ends the step with result 3 and starts the welcome-done
        // screen.
        assertEquals(3, shadowOf(step).getResultCode());
        assertEquals(WelcomeDoneActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        // The nickname is checked only after pause, stop, destroy and an idle, so it must be saved
        // by the time the step is torn down.
        controller.pause().stop().destroy();
        TestSupport.idle();
        assertEquals("Dana_L", NativeEngine.get().getUser("nickname"));
    }
}
