package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.RightSideMenu;
import com.jallador.TestSupport;
import com.jallador.carpool.Controllers.CarpoolHomeController;
import com.jallador.carpool.Controllers.CarpoolSettingsController;
import com.jallador.carpool.Controllers.ReferralInviteController;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The carpool side panel opened from the map screen, and the screen it picks from the profile. */
@RunWith(RobolectricTestRunner.class)
public class SidePanelTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    private RightSideMenu open() {
        main.getLayoutManager().openCarpoolMenu();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RightSideMenu panel = main.getPopupHost().getRightSideMenu();
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    private boolean shown(Class<?> fragment) {
        return main.getFragmentManager().findFragmentByTag(fragment.getName()) != null;
    }

    @Test
    public void aUserNotOnboardedJoinsThroughTheOnboardingWizard() {
        open();
        OnboardingJoinFragment join = (OnboardingJoinFragment) main.getFragmentManager()
                .findFragmentByTag(OnboardingJoinFragment.class.getName());
        join.getView().findViewById(R.id.btnGetStarted).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingHostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("EXTRA_ONBOARDING_FLOW", -1));
    }

    @Test
    public void anOnboardedUserOutsideTheServiceAreaOrWithAWorkEmailToVerifySeesThatScreen() {
        NativeEngine.get().carpool().setProfile("onboardingState", "1");
        NativeEngine.get().carpool().setProfile("serviceState", "0");
        open();
        assertNotNull(main.getFragmentManager().findFragmentByTag(ReferralInviteController.class.getName()));

        main.onBackPressed();
        NativeEngine.get().carpool().setProfile("serviceState", "3");
        CarpoolNativeManager.getInstance().refreshCarpoolProfile();
        open();
        assertNotNull(main.getFragmentManager().findFragmentByTag(CarpoolSettingsController.class.getName()));
    }

    @Test
    public void anOnboardedDriverSeesTheWeekWithTheServersTimeslots() {
        NativeEngine.get().carpool().setProfile("onboardingState", "1");
        main.getLayoutManager().showSchedule();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(main.getFragmentManager().findFragmentByTag(OnboardingJoinFragment.class.getName()));
        CarpoolHomeController home = (CarpoolHomeController) main.getFragmentManager()
                .findFragmentByTag(CarpoolHomeController.class.getName());
        assertNotNull(home);
        // two days' headers and cards of the two timeslots
        assertEquals(true, home.getRecycler().getAdapter().getItemCount() >= 3);
    }
}
