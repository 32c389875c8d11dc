/*
 * Exercises the car screen's edge cases through the projection host: a saved place with no
 * address, the opposite-side accident report, an empty search, back-key handling, and a quick
 * disconnect and reconnect. Each test starts from a fresh process. It drives the host by taps,
 * drawer picks and keys, and calls settle so queued work and animations finish. It then reads the
 * engine's recorded destination and reports, or the views.
 */
package com.jallador.android_auto;

import static com.jallador.android_auto.CarScreens.activity;
import static com.jallador.android_auto.CarScreens.settle;
import static com.jallador.android_auto.CarScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.auto.sdk.ProjectionHost;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules and error paths the car jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
    }

    @Test
    public void missingHomeIsOfferedToAddAndDoesNotNavigate() {
        // An empty value for p1 makes the first drawer row offer adding it on the phone. Picking
        // that row leaves the destination null instead of starting a drive.
        NativeEngine.get().places.save("p1", "");
        ProjectionHost host = CarScreens.start();
        host.openDrawer();
        settle();
        assertEquals("Add on your phone", host.getMenuRows().get(0).getSubtitle());
        host.pickMenuRow(0);
        settle();
        assertNull(NativeEngine.get().places.getDestination());
    }

    @Test
    public void accidentOnTheOtherSideIsSentWithItsOwnSubtype() {
        ProjectionHost host = CarScreens.start();
        host.tap(view(host, R.id.btnReport));
        settle();
        host.tap(view(host, R.id.reportButtonAccident));
        settle();
        // Row 2 of the accident choices is checked as subtype=2 in the newest report, the last
        // entry in the list.
        host.pickMenuRow(2);
        settle();
        List<String> reports = NativeEngine.get().places.getReports();
        assertEquals("ALERT category=2 type=-1 subtype=2 text=", reports.get(reports.size() - 1));
    }

    @Test
    public void searchWithoutResultsSaysSo() {
        ProjectionHost host = CarScreens.start();
        host.getSearch().open();
        host.getSearch().submit("zanzibar");
        settle();
        TextView none = view(host, R.id.lblNoResults);
        assertEquals(View.VISIBLE, none.getVisibility());
        // The no-results label is shown with its text, rather than an empty list.
        assertEquals("SEARCH RESULTS NO RESULTS", none.getText().toString());
    }

    @Test
    public void backClosesTheTopPanelFirstThenLeavesTheCarScreen() {
        ProjectionHost host = CarScreens.start();
        host.tap(view(host, R.id.btnReport));
        settle();
        // The first back press only closes the open report menu and the activity stays. The
        // second, with no panel open, leaves the car screen and the host's activity becomes null.
        host.pressKey(KeyEvent.KEYCODE_BACK);
        settle();
        assertEquals(View.GONE, view(host, R.id.reportMenu).getVisibility());
        assertNotNull(host.getActivity());

        host.pressKey(KeyEvent.KEYCODE_BACK);
        settle();
        assertNull(host.getActivity());
    }

    @Test
    public void quickReconnectKeepsTheEngineRunning() {
        ProjectionHost first = CarScreens.start();
        // There is no settle between stop and the next start, so the second start comes before any
        // queued work from the first stop has run.
        first.stop();
        ProjectionHost second = CarScreens.start();
        settle();
        assertNotNull(NativeManager.getInstance());
        assertTrue(NativeManager.IsAppStarted());
        // Only when the last host stops and its work runs does IsAppStarted turn false.
        second.stop();
        settle();
        assertFalse(NativeManager.IsAppStarted());
    }
}
