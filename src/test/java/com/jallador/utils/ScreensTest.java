/*
 * Robolectric tests for two screen helpers used in the running app. The first is the internal web
 * browser that the engine opens through NativeManager. The second is ProgressController's progress
 * dialog, with its timeout message and its result message. Each test works on a freshly started
 * MainActivity and reads dialogs back through ShadowAlertDialog. Timers are fired by advancing the
 * main looper by fixed amounts.
 */
package com.jallador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jallador.InternalWebBrowser;
import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    @Test
    public void internalBrowserShowsThePageTheEngineOpens() {
        NativeManager.getInstance().OpenInternalBrowser("Terms", "http://localhost:8080/terms");
        // The engine's call only starts an activity. The test takes the intent from the
        // application's shadow and uses it to build the browser activity by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InternalWebBrowser browser = Robolectric.buildActivity(InternalWebBrowser.class, intent).setup().get();
        assertEquals("Terms", ((TextView) browser.findViewById(R.id.titleBarTitleText)).getText().toString());
        WebView page = (WebView) browser.findViewById(R.id.webView);
        assertEquals("http://localhost:8080/terms", shadowOf(page).getLastLoadedUrl());
        // Calling loadUrl on the open browser replaces the page in the same WebView.
        browser.loadUrl("http://localhost:8080/other");
        assertEquals("http://localhost:8080/other", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void progressTimesOutIntoAMessageThatClosesTheScreen() {
        ProgressController progress = new ProgressController(main);
        progress.setTimeoutMs(1000);
        // With a 1000 ms timeout, the one second of idling below is enough for the timeout message
        // to appear.
        progress.showProgress(Activity.RESULT_CANCELED, true, 290);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        // A result that arrives after the timeout must not replace the timeout message, so the
        // latest alert dialog is still the same one.
        progress.hideWithResult("Done", "Saved");
        assertEquals(message, ShadowAlertDialog.getLatestAlertDialog());
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once posted work has run, pressing the message's positive button finishes the screen.
        TestSupport.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void progressWithoutATimeoutClosesOnHideAndRun() {
        ProgressController progress = new ProgressController(main);
        // The timeout here is zero. The test checks only that hideAndRun dismisses the dialog that
        // show opened.
        progress.setTimeoutMs(0);
        progress.show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        progress.hideAndRun();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressHiddenInTimeShowsTheResultInstead() {
        ProgressController progress = new ProgressController(main);
        progress.show();
        progress.hideWithResult("Done", "Saved");
        // Idling for 15 seconds gives any pending timeout the chance to fire. The result message
        // must still be the latest dialog, and the screen must stay open.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", shadowOf(message).getMessage().toString());
        assertFalse(main.isFinishing());
    }
}
