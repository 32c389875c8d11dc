/*
 * Robolectric tests for the carpool side panel: which screen it picks for a given carpool profile
 * (join, referral, gallery, unsupported area, email to verify, week) and what the buttons on those
 * screens start. setUp keeps the ActivityController, so tests can recreate, pause, stop and
 * restart the main activity as a device would. The profile helper writes a field on the engine and
 * then asks CarpoolNativeManager to refresh, so the profile calls must come before open. Screens
 * are found by fragment tags equal to their class names; the gallery is the content view's last
 * child.
 */
package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.RightSideMenu;
import com.jallador.TestSupport;
import com.jallador.carpool.Controllers.CarpoolHomeController;
import com.jallador.carpool.Controllers.CarpoolSettingsController;
import com.jallador.carpool.Controllers.ReferralInviteController;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.engine.NativeEngine;
import com.jallador.settings.SettingsCarpoolWorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The carpool side panel opened from the map screen, and the screen it picks from the profile. */
@RunWith(RobolectricTestRunner.class)
public class SidePanelTest {
    /**
     * The controller drives lifecycle steps; after recreate, main must be read from it again
     * because the old instance is gone.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        screen = TestSupport.startMainScreen();
        main = screen.get();
    }

    private RightSideMenu open() {
        main.getLayoutManager().openCarpoolMenu();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RightSideMenu panel = main.getPopupHost().getRightSideMenu();
        // open asserts visibility, so a test fails right here if the panel did not open.
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    /** The servers change the user's profile and tell the app. */
    private static void profile(String field, String value) {
        NativeEngine.get().carpool().setProfile(field, value);
        // The engine write comes first so that the refresh reads the new value; idle then runs the
        // work the refresh queued.
        CarpoolNativeManager.getInstance().refreshCarpoolProfile();
        TestSupport.idle();
    }

    private boolean shown(Class<?> fragment) {
        // Every screen check here relies on fragments being added with their class name as tag.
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
        // A default of -1 makes a missing flow extra fail the check, instead of passing by chance
        // as 0.
        assertEquals(0, started.getIntExtra("EXTRA_ONBOARDING_FLOW", -1));
    }

    @Test
    public void aUserInvitedToAGroupSeesItAndGetsStartedIntoTheWizard() {
        // The token is set before the panel opens, so the panel's first choice of screen already
        // sees it.
        profile("referral_token", "OFFICE7");
        open();
        awaitReferralScreen();
        View screen = main.getFragmentManager().findFragmentByTag(ReferralJoinFragment.class.getName()).getView();
        String title = ((TextView) screen.findViewById(R.id.label_text)).getText().toString();
        // The title carries the group's name, so the check shows the referral details arrived and
        // were bound.
        assertTrue(title, title.contains("Office riders"));
        screen.findViewById(R.id.btnGetStarted).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingHostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("EXTRA_ONBOARDING_FLOW", -1));
    }

    private void awaitReferralScreen() {
        // the referrer's photo loads in the background before the referral screen shows
        for (int i = 0; i < 300 && !shown(ReferralJoinFragment.class); i++) {
            try {
                // Each round sleeps 10 ms of real time so work on other threads can finish, then
                // idles 600 ms of looper time to run what it posted. After 300 rounds the loop
                // ends quietly, and the caller's lookup fails.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting the wait go on.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theReferralScreenShowsAgainAfterTheMapScreenIsRecreated() {
        profile("referral_token", "OFFICE7");
        open();
        awaitReferralScreen();
        // recreate destroys and rebuilds the activity, so main is fetched again and the panel
        // reopened; the referral screen must come back for the same token.
        screen.recreate();
        main = screen.get();
        open();
        awaitReferralScreen();
        View shownScreen = main.getFragmentManager().findFragmentByTag(ReferralJoinFragment.class.getName()).getView();
        assertTrue(shownScreen.isShown());
        String title = ((TextView) shownScreen.findViewById(R.id.label_text)).getText().toString();
        assertTrue(title, title.contains("Office riders"));
    }

    @Test
    public void aReferralTokenTheServersDontKnowShowsTheJoinScreen() {
        profile("referral_token", "NOSUCH9");
        open();
        // the panel asks again every half second while the answer is pending
        for (int i = 0; i < 10 && !shown(OnboardingJoinFragment.class) && !shown(ReferralJoinFragment.class); i++) {
            // Ten rounds of 600 ms give the pending answer time to arrive. The loop stops once
            // either screen appears, leaving the asserts to say which one it was.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        assertTrue(shown(OnboardingJoinFragment.class));
        assertFalse(shown(ReferralJoinFragment.class));
    }

    @Test
    public void aMatchFirstDriverIsShownTheGalleryWhoseJoinStartsTheWizard() {
        // onboardingState "2" and matchFirst, together with configs 153 and 154, make the panel
        // show the learn-more gallery.
        profile("onboardingState", "2");
        profile("matchFirst", "yes");
        com.jallador.ConfigManager.getInstance().setConfigValueBool(153, true);
        com.jallador.ConfigManager.getInstance().setConfigValueInt(154, 2);
        open();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The gallery is not a fragment; it is added as the content view's last child, so it is
        // read from there.
        CarpoolLearnMoreView gallery = (CarpoolLearnMoreView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.galleryCarpoolPager)).getAdapter().getCount());
        main.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Back takes the gallery out of the view tree, which a null parent proves.
        assertNull(gallery.getParent());

        // shown again while under the configured count; its join starts the wizard
        open();
        gallery = (CarpoolLearnMoreView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(2, com.jallador.ConfigManager.getInstance().getConfigValueInt(185));
        // The button closes the gallery and also starts the onboarding host, so both are checked
        // after one tap.
        gallery.findViewById(R.id.learnButton).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(gallery.getParent());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OnboardingHostActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anOnboardedUserOutsideTheServiceAreaOrWithAWorkEmailToVerifySeesThatScreen() {
        profile("onboardingState", "1");
        profile("serviceState", "0");
        open();
        // With serviceState "0", an onboarded user gets the referral-invite screen.
        assertNotNull(main.getFragmentManager().findFragmentByTag(ReferralInviteController.class.getName()));

        // Back closes the panel so that the next open picks its screen again from the updated
        // profile.
        main.onBackPressed();
        profile("pendingWorkEmail", "dana@work.example");
        profile("serviceState", "3");
        open();
        View verify = main.getFragmentManager().findFragmentByTag(CarpoolSettingsController.class.getName()).getView();
        TextView link = (TextView) verify.findViewById(R.id.lblUnsupportedVerifySubtitle);
        // The subtitle ends with the pending address, which is what the loop below expects to
        // change.
        assertEquals("CUI UNSUPPORTED AREA VERIFY SUBTITLE dana@work.example", link.getText().toString());

        // the user enters another address from the screen's link (the page covers the map screen,
        // stopped with its state saved as on a device) and comes back to the panel
        for (String address : new String[] {"dana.levi@acme.example", "d.levi@harbor-works.example"}) {
            TestSupport.tap(link);
            // As on a device, the main screen is paused, stopped and has its state saved while the
            // work-email page covers it.
            screen.pause().stop().saveInstanceState(new android.os.Bundle());
            SettingsCarpoolWorkActivity page = Robolectric.buildActivity(SettingsCarpoolWorkActivity.class,
                    shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
            TextView box = (TextView) page.findViewById(R.id.editTextBox);
            // The send control is the third child of the box's parent and the error text the
            // second, so these positions tie the test to that layout.
            View send = ((ViewGroup) box.getParent()).getChildAt(2);
            box.setText("dana.levi@");
            send.performClick();
            TestSupport.idle();
            // A partial address is refused with an error and the page stays open, so the full
            // address below is the first one accepted.
            assertEquals("Invalid email", ((TextView) ((ViewGroup) box.getParent()).getChildAt(1)).getText().toString());
            box.setText(address);
            send.performClick();
            TestSupport.idle();
            // A valid address finishes the page.
            assertTrue(page.isFinishing());
            screen.restart().resume();
            // restart and resume bring the main screen back, and the same link view must now end
            // with the new address. The second round shows that a later address replaces the
            // earlier one.
            assertTrue(link.getText().toString(), link.getText().toString().endsWith(" " + address));
        }
    }

    @Test
    public void anOnboardedDriverSeesTheWeekWithTheServersTimeslots() {
        profile("onboardingState", "1");
        main.getLayoutManager().showSchedule();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // When onboarded, the schedule opens the home controller and no join screen.
        assertNull(main.getFragmentManager().findFragmentByTag(OnboardingJoinFragment.class.getName()));
        CarpoolHomeController home = (CarpoolHomeController) main.getFragmentManager()
                .findFragmentByTag(CarpoolHomeController.class.getName());
        assertNotNull(home);
        // two days' headers and cards of the two timeslots
        assertEquals(true, home.getRecycler().getAdapter().getItemCount() >= 3);
        // the morning's card shows its offers' riders
        View card = RidesTest.row(home.getRecycler(), R.id.scheduleCardSub1, "NAVLIST HOME");
        assertTrue(card.findViewById(R.id.scheduleCardOffers).isShown());
        assertFalse(card.findViewById(R.id.scheduleCardAvailable).isShown());
        // and its window's start and end
        StringBuilder shown = new StringBuilder();
        texts(card, shown);
        // Each text is wrapped in bars, so the regex matches the time as one whole view. (?s) lets
        // .* cross line breaks, and \s accepts whatever space character the time format puts
        // before AM.
        assertTrue(shown.toString(), shown.toString().matches("(?s).*\\|SCHEDULE ITEM TIME 7:30\\sAM 9:00\\sAM\\|.*"));
    }

    @Test
    public void theMapIsStillThereOnceThePanelCloses() {
        open();
        main.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(main.getPopupHost().getRightSideMenu().isShown());
        // Closing the panel must leave the map view shown beneath it.
        assertTrue(main.getLayoutManager().getMapView().getMapView().isShown());
    }

    /**
     * Depth-first, each view before its children, so the text order follows the layout tree; views
     * that are not TextViews add nothing themselves.
     */
    private static void texts(View view, StringBuilder shown) {
        if (view instanceof TextView) {
            shown.append('|').append(((TextView) view).getText()).append('|');
        }
        // Putting the instanceof test in the loop condition means a view that is not a group has
        // no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), shown);
        }
    }
}
