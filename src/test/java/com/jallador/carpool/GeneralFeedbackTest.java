/*
 * Runs the feedback screen under Robolectric with a fresh process and a started engine. It checks
 * two things: the page URL comes from the engine's feedback address with the core channel added,
 * and a callback from the page's JavaScript bridge sends logs once, with the screen finishing only
 * after the main looper moves on a further second.
 */
package com.jallador.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GeneralFeedbackTest {
    @Before
    public void setUp() {
        // The engine is started only after the process state is reset, so each test sees a new
        // engine whose log count begins at zero.
        TestSupport.freshProcess();
        TestSupport.startEngine();
    }

    @Test
    public void feedbackPageLoadsTheChannelAndSendsLogsWhenThePageAsks() {
        ActivityController<GeneralFeedbackActivity> controller = Robolectric.buildActivity(GeneralFeedbackActivity.class,
                GeneralFeedbackActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup();
        WebView web = controller.get().findViewById(R.id.webView);
        // The channel is appended with "&" because the engine URL already carries "?user=1001",
        // giving "...carpool_feedback?user=1001&channel=core".
        assertEquals(NativeEngine.get().getServerUrl("carpool_feedback?user=1001") + "&channel=core",
                shadowOf(web).getLastLoadedUrl());

        ((GeneralFeedbackActivity.FeedbackJsInterface) shadowOf(web).getJavascriptInterface("androidInterface"))
                .clientCallback(true);
        TestSupport.idle();
        assertEquals(1, NativeEngine.get().getLogsSent());
        // Sending the logs does not close the screen at once; the finish is scheduled, so only
        // advancing the looper 1000 ms makes isFinishing true.
        assertFalse(controller.get().isFinishing());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(controller.get().isFinishing());
    }
}
