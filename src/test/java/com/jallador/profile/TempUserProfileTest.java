/*
 * Opens a guest's profile screen and taps the phone entry in setUp, which shows a chooser dialog.
 * Each test then picks from that latest dialog or presses back. Results are read from the profile
 * activity's shadow and from the engine's analytics.
 */
package com.jallador.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.phone.PhoneRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A guest's profile: sign up with a phone number or with Facebook. */
@RunWith(RobolectricTestRunner.class)
public class TempUserProfileTest {
    /**
     * Built in setUp with the chooser already showing.
     */
    private TempUserProfileActivity profile;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
        profile = Robolectric.buildActivity(TempUserProfileActivity.class).setup().get();
        profile.findViewById(R.id.myProfilePhone).performClick();
    }

    @Test
    public void phoneChoiceOpensThePhoneSignUp() {
        // The phone choice starts the phone register screen as a type-1 registration, with the
        // reason extra set to UPDATE.
        ShadowDialog.getLatestDialog().findViewById(R.id.registerOptionsPhone).performClick();
        Intent phone = shadowOf(profile).getNextStartedActivity();
        assertEquals(PhoneRegisterActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(1, phone.getIntExtra("type_of_register", 0));
        assertEquals("UPDATE", phone.getStringExtra("fon_shon_rea_son"));
    }

    @Test
    public void facebookSignUpIsReportedAndClosesWithOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.registerOptionsFacebook).performClick();
        TestSupport.idle();
        // The Facebook choice logs the sign-up source and sets OK as the profile's result.
        assertTrue(NativeEngine.get().getAnalytics().contains("SIGN_UP|SOURCE=FB"));
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void backFirstClosesTheChooser() {
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Back works in two steps. The first press dismisses the open chooser and leaves the
        // profile running; the second finishes the profile.
        profile.onBackPressed();
        TestSupport.idle();
        assertTrue(!chooser.isShowing() && !profile.isFinishing());
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }
}
