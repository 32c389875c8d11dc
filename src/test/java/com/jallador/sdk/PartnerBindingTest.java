/*
 * Covers how partner apps bind to the SDK service and how they are unbound. PartnerApp objects
 * connect with a token. The test reads the bound app from AudioSdkManager and the stop messages
 * each partner received, comparing reason numbers as the app sends them. accept, stopReason and
 * the two package names are shared with the other sdk tests.
 */
package com.jallador.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.jallador.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartnerBindingTest {
    /**
     * Package names shared by the sdk tests; this class installs neither package.
     */
    static final String RADIO = "com.example.roadradio";
    static final String PODCASTS = "com.example.podcasts";

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }

    /**
     * Presses the positive button of the latest alert dialog, which is the consent dialog in these
     * tests, then runs queued work.
     */
    static void accept() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    static int stopReason(PartnerApp partner) {
        // Reads the reason from the last message 502 the partner received; if it received none,
        // last returns null and this throws.
        return partner.last(502).getData().getInt("reason");
    }

    @Test
    public void partnersBindAndAreClosedWithTheirReasons() throws Exception {
        PartnerApp radio = new PartnerApp(RADIO, "t1");
        assertNotNull(radio.connect(new Bundle()));
        TestSupport.idle();
        // Before any consent, the first partner is already the bound app, with its name resolved
        // from its package.
        assertEquals(RADIO, AudioSdkManager.getInstance().getBoundAppId());
        assertEquals("Road Radio", AudioSdkManager.getInstance().getBoundAppName());

        PartnerApp podcasts = new PartnerApp(PODCASTS, "t2");
        podcasts.connect(new Bundle());
        TestSupport.idle();
        // Binding a second partner sends the first one a stop message with reason 1.
        assertEquals(1, stopReason(radio));

        podcasts.send(103, new Bundle());
        TestSupport.idle();
        // Message 103 from podcasts ends its binding with reason 5 and leaves no app bound.
        assertEquals(5, stopReason(podcasts));
        assertNull(AudioSdkManager.getInstance().getBoundAppId());
    }

    @Test
    public void aPartnerTheServersDoNotAllowGetsNoMessenger() throws Exception {
        // connect returns a null messenger for a package the servers do not allow.
        assertNull(new PartnerApp("com.example.blocked", "t3").connect(new Bundle()));
    }

    @Test
    public void theLastAgreedPartnerIsWokenAtTheNextStart() throws Exception {
        new PartnerApp(PODCASTS, "t4").connect(new Bundle());
        TestSupport.idle();
        accept();
        // Accepting stores podcasts as the last connected app.
        assertEquals(PODCASTS, SdkConfiguration.getLastConnectedAudioApp());

        ComponentName init = new ComponentName(PODCASTS, PODCASTS + ".Init");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(init);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForReceiver(init,
                new IntentFilter("com.jallador.sdk.audio.ACTION_INIT"));
        // After the receiver is registered, a fresh process and a new start must broadcast the
        // init action to that package.
        TestSupport.freshProcess();
        TestSupport.startApp();
        TestSupport.idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent wake = sent.get(sent.size() - 1);
        assertEquals("com.jallador.sdk.audio.ACTION_INIT", wake.getAction());
        assertEquals(PODCASTS, wake.getPackage());
    }
}
