/*
 * Drives the calendar permission flow and the privacy consent dialogs under Robolectric, and
 * checks what each answer leaves behind: engine flags, the calendar receiver's enabled state,
 * config values and recorded stats. answerCalendarRequest walks through the engine request, the
 * permission activity and the follow-up activity in that order. TestSupport.idle runs queued work
 * between steps, so the next dialog or activity exists before the test reads it.
 */
package com.jallador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jallador.engine.NativeEngine;
import com.jallador.sharedui.utils.RequestPermissionActivity;
import com.jallador.view.popups.RequestLocationDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The calendar access answer, and the privacy consent bumps that the engine shows. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAndConsentTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }

    private static Intent nextStarted() {
        // Robolectric removes and returns the oldest started activity not yet read, so each call
        // moves on to the next launch.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The settings' calendar toggle asks the engine, the system asks the user, who answers. */
    private CalendarApprovedActivity answerCalendarRequest(boolean grant) {
        NativeManager.getInstance().CalendaRequestAccessNTV();
        // Runs queued work so that the permission activity started by the request is recorded
        // before nextStarted reads it.
        TestSupport.idle();
        RequestPermissionActivity permission = Robolectric.buildActivity(RequestPermissionActivity.class, nextStarted()).setup().get();
        if (grant) {
            // The grant is also set on the shadow application, so later permission checks agree
            // with the result passed below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        }
        // Passes request code 1 and the calendar permission with a matching grant or denial; the
        // CalendarApprovedActivity built next is the activity this answer leads to.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return Robolectric.buildActivity(CalendarApprovedActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void grantedCalendarSyncsAndAsksForLocationInBackground() {
        CalendarApprovedActivity answer = answerCalendarRequest(true);
        assertTrue(NativeManager.getInstance().calendarAccessEnabled());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, RuntimeEnvironment.getApplication().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(answer, CalendarChangeReceiver.class)));

        // After a grant, the confirmation is the latest alert dialog, and its positive button
        // leads on to the background location question.
        AlertDialog synced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CALENDAR SYNCED OK", synced.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        synced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Dialog location = ShadowDialog.getLatestDialog();
        assertTrue(location instanceof RequestLocationDialog);
        // Clicking the lblRightBlue view turns background location on, and the answer activity
        // then finishes.
        location.findViewById(R.id.lblRightBlue).performClick();
        assertTrue(PrivacyConsentBumps.isLocationInBackgroundEnabled());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void learnMoreOpensTheCalendarPage() {
        CalendarApprovedActivity answer = answerCalendarRequest(true);
        // The confirmation's negative button is the learn-more action; the page it starts carries
        // the URL in the webViewURL extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        Intent page = shadowOf(answer).getNextStartedActivity();
        assertEquals(NativeManager.getInstance().getCalendarLearnMoreUrl(), page.getStringExtra("webViewURL"));
    }

    @Test
    public void deniedCalendarStaysOffAndShowsNothing() {
        CalendarApprovedActivity answer = answerCalendarRequest(false);
        // A denial leaves calendar access off, but the answer activity still finishes.
        assertFalse(NativeManager.getInstance().calendarAccessEnabled());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void consentGoesThroughPrivacyLocationAndAds() {
        NativeEngine.get().showPrivacyConsent(true);
        TestSupport.idle();
        // The privacy dialog's next button records the agreement stat and moves on to the location
        // question.
        ShadowDialog.getLatestDialog().findViewById(R.id.nextButton).performClick();
        TestSupport.idle();
        assertTrue(NativeEngine.get().getStats().contains("AUDIT_CONSENT_BUMP_AGREE"));

        AlertDialog location = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PRIVACY CONCENT BUMP BG LOCATION BUTTON ALLOW", location.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // In this dialog the negative button is the allow choice; it enables background location
        // and sets config 719 to NO.
        location.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(PrivacyConsentBumps.isLocationInBackgroundEnabled());
        assertEquals("NO", ConfigManager.getInstance().getConfigValueString(719));

        AlertDialog ads = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("PRIVACY ADS CONSENT PERSONALIZED BUTTON", ads.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Choosing personalized ads sets boolean config 726 and stores the user's privacy consent
        // as yes.
        ads.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(ConfigManager.getInstance().getConfigValueBool(726));
        assertEquals("yes", NativeEngine.get().getUser("privacyConsent"));
    }

    @Test
    public void backingOutOfTheAdsQuestionDeclinesThem() {
        PrivacyConsentBumps.showAdsConsentBump(false);
        TestSupport.idle();
        // Cancelling the ads dialog counts as declining: config 726 stays false, and consent is
        // still stored as yes.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        TestSupport.idle();
        assertFalse(ConfigManager.getInstance().getConfigValueBool(726));
        assertEquals("yes", NativeEngine.get().getUser("privacyConsent"));
    }
}
