/*
 * Checks that analytics events reach the native engine as pipe-joined NAME|KEY=value strings,
 * whether built with the fluent event builder or with the helper's one-parameter shortcuts, and
 * what becomes of events sent before the engine starts. setUp calls freshProcess before every
 * test. Tests that expect delivery call startApp first.
 */
package com.jallador.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void eventsReachTheEngineWithTheirParameters() {
        TestSupport.startApp();
        // The expected string is MY_EVENT|ID=7|KEY=k, so addParam and put both append a parameter,
        // and parameters keep the order they were added in.
        AnalyticsEvent.create("MY_EVENT").addParam("ID", 7).put("KEY", "k").send();
        AnalyticsHelper.logEvent("COUNT", "VALUE", 3);
        AnalyticsHelper.logEventWithText("TEXT", "VALUE", "t");
        assertTrue(NativeEngine.get().getAnalytics().containsAll(
                java.util.Arrays.asList("MY_EVENT|ID=7|KEY=k", "COUNT|VALUE=3", "TEXT|VALUE=t")));
    }

    @Test
    public void beforeTheEngineStartsEventsAreDroppedOrGoToOfflineStats() {
        // No startApp here: this event must not show up in the engine's analytics list.
        AnalyticsHelper.logEvent("DROPPED", "VALUE", 1);
        // With the engine not started and the flag false, the event goes to the stats list
        // instead. Only the Stats, prefix and the tail are checked, so the middle of the line is
        // not pinned.
        AnalyticsEvent.create("OFFLINE").addParam("TYPE", "x").sendWithContext(RuntimeEnvironment.getApplication(), false);
        assertTrue(NativeEngine.get().getAnalytics().isEmpty());
        String stat = NativeEngine.get().getStats().get(0);
        assertTrue(stat, stat.startsWith("Stats,") && stat.endsWith(",-1,OFFLINE,2,TYPE,x"));
    }

    @Test
    public void adsEventsCarryTheirContext() {
        TestSupport.startApp();
        AnalyticsHelper.initNavigationAdsContext();
        AnalyticsHelper.logAdsDisplayedViewable(true);
        // The event is logged while the NAVIGATION context is set, so it carries
        // CONTEXT=NAVIGATION. idle lets the clear run before the context is checked for null.
        AnalyticsHelper.clearAdsContext();
        TestSupport.idle();
        assertEquals("ADS_DISPLAYED|CONTEXT=NAVIGATION|VIEWABLE=true",
                NativeEngine.get().getAnalytics().get(NativeEngine.get().getAnalytics().size() - 1));
        assertEquals(null, NativeEngine.get().getAdsContext());
    }
}
