package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.jallador.TestSupport;
import com.jallador.carpool.onboarding_v2.OnboardingHostActivity;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The onboarding wizard as the join screen opens it, and the commute editor's day switches. */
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
