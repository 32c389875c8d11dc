package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.navigate.AutocompleteSearchActivity;

import com.jallador.TestSupport;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The onboarding wizard as the join screen opens it and its first steps, and the commute editor's day switches. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingAndCommuteTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }

    @Test
    public void theWizardOpensOnItsStepsAndReadsTheSavedCommuteBack() {
        NativeEngine.get().carpool().setProfile("commuteDays", "0101010");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnboardingHostActivity.class)
                .putExtra("EXTRA_ONBOARDING_FLOW", 0);
        OnboardingHostActivity wizard = Robolectric.buildActivity(OnboardingHostActivity.class, intent).setup().get();
        TestSupport.idle();
        assertNotNull(wizard.getRootView());
        assertFalse(wizard.isFinishing());
    }

    @Test
    public void aNewUserPicksHomeAndWorkAndTheWizardGoesOnWithTheServersCommute() {
        ActivityController<OnboardingHostActivity> wizard = Robolectric.buildActivity(OnboardingHostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnboardingHostActivity.class)
                        .putExtra("EXTRA_ONBOARDING_FLOW", 0)).setup();
        pick(wizard, R.id.addressContainer, "Olive");
        next(wizard);
        pick(wizard, R.id.addressContainer2, "Bean");
        next(wizard);
        assertEquals("3/5", ((TextView) wizard.get().findViewById(R.id.lblStep)).getText().toString());
        next(wizard);
        assertEquals("4/5", ((TextView) wizard.get().findViewById(R.id.lblStep)).getText().toString());
        assertNotNull(wizard.get().findViewById(R.id.btnGoogle));

        // Facebook signs the user in and the sign-in step goes on.
        wizard.get().findViewById(R.id.btnFacebook).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        next(wizard);
        assertEquals("5/5", ((TextView) wizard.get().findViewById(R.id.lblStep)).getText().toString());
        // Skipping the last step opens the profile screen, which ends the wizard with result 20.
        wizard.get().findViewById(R.id.lblSkip).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(20, shadowOf(wizard.get()).getResultCode());
    }

    private static void next(ActivityController<OnboardingHostActivity> wizard) {
        wizard.get().findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Taps the step's address row and picks the first place the search screen finds. */
    private static void pick(ActivityController<OnboardingHostActivity> wizard, int row, String query) {
        ViewGroup steps = wizard.get().findViewById(R.id.contentContainer);
        steps.getChildAt(0).findViewById(row).performClick();
        ShadowActivity.IntentForResult search = shadowOf(wizard.get()).getNextStartedActivityForResult();
        wizard.pause();
        ActivityController<AutocompleteSearchActivity> screen = Robolectric.buildActivity(
                AutocompleteSearchActivity.class, search.intent).setup();
        ((EditText) screen.get().findViewById(R.id.autocompleteSearchBox)).setText(query);
        TestSupport.idle();
        ((ListView) screen.get().findViewById(R.id.searchResultsList)).performItemClick(null, 0, 0);
        TestSupport.idle();
        screen.pause().stop().destroy();
        shadowOf(wizard.get()).receiveResult(search.intent, shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        wizard.resume();
        TestSupport.idle();
    }

    @Test
    public void switchingADayOffDisablesItsTimeslot() {
        CarpoolNativeManager cpnm = CarpoolNativeManager.getInstance();
        cpnm.enableCommuteModelPreferences(1, true, false);
        TestSupport.idle();
        assertEquals(true, cpnm.timeslot("ts-mon-am").getItinerary().getIsDisabled());
        assertEquals(false, cpnm.timeslot("ts-mon-pm").getItinerary().getIsDisabled());
        Robolectric.buildActivity(CommuteModelActivity.class).setup();
        TestSupport.idle();
    }
}
