/*
 * Robolectric tests for place fencing: whether a fence is registered under the nearby-request tag,
 * and where an entry into a place gets reported. setUp stops any fencing, grants fine location and
 * sets configs 737 and 738 before each test. enter simulates an entry, then finds the intent
 * started for ElsaNotificationIntentService and runs its handler directly, since Robolectric only
 * records started services. Results are read from the engine's analytics after the app starts, and
 * from its offline stats before it does.
 */
package com.jallador.elsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.location.places.g;
import com.jallador.ConfigManager;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaceFencingTest {
    private static final String TAG = "com.jallador.placefencing.nearby_request";
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // Stopping first means that each test's own start call, or the app start, is what
        // registers any fence.
        PlaceFencingManager.stop(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ConfigManager.getInstance().setConfigValueString(737, "cafes|fuel");
        ConfigManager.getInstance().setConfigValueInt(738, 50);
    }

    // The device enters a place; the service handles what the fence sends.
    private void enter(String chain, int confidence) throws Exception {
        g.onPlace(app, "place-7", chain, 1, confidence);
        Intent sent = shadowOf(app).getNextStartedService();
        // Other services may have been started along the way; they are skipped until the
        // notification service's intent turns up, or the queue runs dry and nothing is handled.
        while (sent != null && !sent.getComponent().getClassName().equals(ElsaNotificationIntentService.class.getName())) {
            sent = shadowOf(app).getNextStartedService();
        }
        if (sent != null) {
            // Calling onHandleIntent on the test thread runs the handler synchronously, so its
            // output can be read as soon as enter returns.
            Robolectric.buildService(ElsaNotificationIntentService.class, sent).create().get().onHandleIntent(sent);
        }
    }

    @Test
    public void fencesStartWithTheAppAndEachEntryIsReported() throws Exception {
        TestSupport.startApp();
        assertTrue(g.isFenced(TAG));
        enter("fuel", 80);
        List<String> events = NativeEngine.get().getAnalytics();
        String alert = events.get(events.size() - 1);
        assertTrue(alert, alert.startsWith("PLACE_FENCING_ALERT|JSON={"));
        // The newest analytics event is the alert; its JSON holds the place id, the enter
        // transition and a request id that begins with the fence tag.
        assertTrue(alert, alert.contains("\"placeId\":\"place-7\";\"transition\":\"PLACE_FENCE_ENTER\";\"requestId\":\"" + TAG));
    }

    @Test
    public void noFencesWithoutChainsOrPermission() {
        ConfigManager.getInstance().setConfigValueString(737, "");
        PlaceFencingManager.start(app);
        assertFalse(g.isFenced(TAG));
        ConfigManager.getInstance().setConfigValueString(737, "cafes");
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PlaceFencingManager.start(app);
        // No fence is registered with an empty chain list, nor with chains present but fine
        // location denied.
        assertFalse(g.isFenced(TAG));
    }

    @Test
    public void beforeTheAppStartsTheAlertGoesToOfflineStats() throws Exception {
        PlaceFencingManager.start(app);
        enter("cafes", 20);
        // Before the app starts, the entry at 20 writes no stats at all.
        assertTrue(NativeEngine.get().getStats().isEmpty());
        enter("cafes", 60);
        List<String> stats = NativeEngine.get().getStats();
        assertEquals(2, stats.size());
        assertTrue(stats.get(0).endsWith(",ELSA_UPDATE,0,0"));
        // The entry at 60 writes two lines in order: an update with zeros, then the alert with its
        // JSON.
        assertTrue(stats.get(1), stats.get(1).contains(",PLACE_FENCING_ALERT,JSON,{"));
    }
}
