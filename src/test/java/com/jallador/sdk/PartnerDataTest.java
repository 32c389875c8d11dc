/*
 * Tests consent for the radio partner and the navigation data it gets once it has agreed. setUp
 * connects radio with token t1, which leaves the consent dialog as the latest dialog. Tests accept
 * or decline that dialog, send requests as the partner, change nav bar state through drive, and
 * read back the last message of each kind the partner received. The impostor tests reuse radio's
 * app messenger with a different token.
 */
package com.jallador.sdk;

import static com.jallador.sdk.PartnerBindingTest.RADIO;
import static com.jallador.sdk.PartnerBindingTest.accept;
import static com.jallador.sdk.PartnerBindingTest.stopReason;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import com.jallador.NativeManager;
import com.jallador.NavBarManager;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Consent, and the navigation data a partner gets with it. */
@RunWith(RobolectricTestRunner.class)
public class PartnerDataTest {
    private PartnerApp radio;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.startApp();
        // PartnerApp.send adds t1 to every message radio sends.
        radio = new PartnerApp(RADIO, "t1");
        radio.connect(new Bundle());
        TestSupport.idle();
    }

    private static void drive(NavBarManager navBar) {
        // Sets navigating, instruction 5, a 300 m turn distance given as value and unit, and a
        // street name, in that order.
        navBar.setNavigating(true);
        navBar.setInstruction(5);
        navBar.setDistanceToTurn("300", "m", 300);
        navBar.setStreetName("Main St");
    }

    /**
     * The "request" flag turns the navigation data feed on or off.
     */
    private static Bundle request(boolean on) {
        Bundle data = new Bundle();
        data.putBoolean("request", on);
        return data;
    }

    @Test
    public void anAgreedPartnerThatAsksGetsTheNavigationData() throws Exception {
        accept();
        // Message 102 with request true subscribes radio. The nav bar changes only afterwards, so
        // every value below arrives as an update.
        radio.send(102, request(true));
        TestSupport.idle();
        drive(NativeManager.getInstance().getNavBarManager());
        TestSupport.idle();

        // Each value arrives under its own message kind: 710, 702, 705 and 709.
        assertTrue(radio.last(710).getData().getBoolean("isNavigating"));
        assertEquals(5, radio.last(702).getData().getInt("instruction"));
        // The value and unit strings reach the partner joined as "300 m".
        assertEquals("300 m", radio.last(705).getData().getString("distanceString"));
        assertEquals("Main St", radio.last(709).getData().getString("streetName"));

        // After request false, changing the street to Elm St sends no message, so the last street
        // name is still Main St.
        radio.send(102, request(false));
        TestSupport.idle();
        NativeManager.getInstance().getNavBarManager().setStreetName("Elm St");
        TestSupport.idle();
        assertEquals("Main St", radio.last(709).getData().getString("streetName"));
    }

    @Test
    public void theConsentDialogAsksAndAnAnswerIsKept() {
        // The consent dialog is still the latest dialog, left there by setUp's connect.
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The title is the app's formatted string 4092 with the partner's name filled in.
        assertEquals(NativeManager.getInstance().getFormattedString(4092, "Road Radio"),
                shadowOf(consent).getTitle().toString());
        accept();
        assertTrue(SdkConfiguration.isAudioSdkEnabled());
        assertTrue(SdkConfiguration.getIsAudioAppEnabled(RADIO));
        // The acceptance is logged as one analytics event carrying the partner package and the
        // action.
        assertTrue(NativeEngine.get().getAnalytics().contains(
                "AUDIOKIT_DATA_CONSENT_CLICKED|PARTNER_NAME=" + RADIO + "|ACTION=ACCEPT"));
    }

    @Test
    public void aDeclineShowsTheDisabledDialogAndSendsNoData() throws Exception {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        // The dialog shown after the decline must be showing.
        AlertDialog disabled = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(disabled.isShowing());
        assertFalse(SdkConfiguration.getIsAudioAppEnabled(RADIO));
        // The declined partner is unbound as a disabled app (3) and hears no navigation data.
        assertEquals(3, stopReason(radio));
        assertNull(AudioSdkManager.getInstance().getBoundAppId());
    }

    @Test
    public void requestsWithAnotherTokenAreIgnored() throws Exception {
        accept();
        PartnerApp impostor = new PartnerApp(RADIO, "not-the-token");
        // The impostor sends on radio's messenger but with the wrong token.
        impostor.app = radio.app;
        impostor.send(103, new Bundle());
        TestSupport.idle();
        // Message 103 with the wrong token leaves radio bound; with the partner's own token, the
        // binding test shows it unbinds.
        assertEquals(RADIO, AudioSdkManager.getInstance().getBoundAppId());
    }

    @Test
    public void onlyTheBoundPartnersErrorMessageIsShown() throws Exception {
        PartnerApp impostor = new PartnerApp(RADIO, "not-the-token");
        impostor.app = radio.app;
        Bundle fake = new Bundle();
        fake.putString("errorMessage", "Fake");
        impostor.send(104, fake);
        TestSupport.idle();
        // The error sent with the wrong token produces no popup state.
        assertNull(NativeEngine.get().getPartnerState("errorPopup"));

        Bundle error = new Bundle();
        error.putString("errorMessage", "Sign in again");
        radio.send(104, error);
        TestSupport.idle();
        // The popup state joins the partner name, the message and the package with newlines.
        assertEquals("Road Radio\nSign in again\n" + RADIO, NativeEngine.get().getPartnerState("errorPopup"));
    }
}
