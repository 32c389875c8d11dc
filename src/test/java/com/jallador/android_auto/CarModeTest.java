/*
 * Covers car mode on the phone: the assistant state the projection host reports, and the
 * phone-screen mode that CarModeHelper works out from how the car screens were reached.
 * ProjectionHost's constructor takes the app, a phone-screen flag and a night flag, in the same
 * order CarScreens.start passes them. The mode can come either from a host referral or from
 * binding the navigation provider.
 */
package com.jallador.android_auto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.auto.sdk.ProjectionHost;
import com.jallador.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarModeTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void hostAssistantStateReachesTheReceiver() {
        ProjectionHost host = new ProjectionHost(RuntimeEnvironment.getApplication(), false, false);
        host.setAssistantActive(true);
        // The queue is run so the host's change has been handled before the receiver's static flag
        // is read.
        TestSupport.idle();
        assertTrue(GearheadAssistantStateReceiver.isAssistantActive());
        host.setAssistantActive(false);
        TestSupport.idle();
        assertFalse(GearheadAssistantStateReceiver.isAssistantActive());
    }

    @Test
    public void phoneScreenModeIsFoundFromTheHostsReferralAndKept() {
        Context app = RuntimeEnvironment.getApplication();
        new ProjectionHost(app, true, false);
        // Creating a phone-screen host alone does not set the mode: without a referral it still
        // reads false.
        assertFalse(CarModeHelper.isVanagonMode(app));

        CarScreens.start(true, false, null);
        // The referrer extra names the car host's package as an android-app URI. Resolving it sets
        // the mode and writes IS_VANAGON_MODE to the vanagon_info preferences, which the later
        // isVanagonMode call reads back.
        Intent fromHost = new Intent().putExtra("android.intent.extra.REFERRER_NAME",
                "android-app://com.google.android.projection.gearhead");
        assertTrue(CarModeHelper.isVanagonModeResolved(app, fromHost));
        assertTrue(app.getSharedPreferences("com.jallador.vanagon_info", Context.MODE_PRIVATE)
                .getBoolean("IS_VANAGON_MODE", false));
        assertTrue(CarModeHelper.isVanagonMode(app));
    }

    @Test
    public void phoneScreenModeHoldsWhileTheHostSaysSoToTheNavigationProvider() {
        Context app = RuntimeEnvironment.getApplication();
        ProjectionHost host = CarScreens.start(true, false, null);
        // The provider service is registered as bindable before the host binds it.
        CarScreens.bindable(WazeNavProviderService.class);
        host.bindNavProvider(new ComponentName(app, WazeNavProviderService.class));
        // settle runs the binding's queued work before the active flag and the mode are read.
        CarScreens.settle();
        assertTrue(CarModeHelper.isVanagonActive());
        assertTrue(CarModeHelper.isVanagonMode(app));
    }
}
