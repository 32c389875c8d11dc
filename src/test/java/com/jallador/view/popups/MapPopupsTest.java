/*
 * Robolectric tests for popups that the engine opens on the map screen: the ticker, the bonus
 * popup, the traffic report prompt and alert cards in the swipe pager. Each test calls a
 * NativeManager entry point, idles the main looper and finds the popup by type under the main
 * layout. It then presses the popup's buttons or lets its timer run. Finally it checks the view
 * tree, the engine's analytics and its navigation state. The find helper here is shared with the
 * other popup tests in the package.
 */
package com.jallador.view.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.PopUpSwipeFragment;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.rtalerts.RTAlertsAlertData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Popups that the engine puts on the map screen. */
@RunWith(RobolectricTestRunner.class)
public class MapPopupsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /**
     * Depth-first, pre-order search. The root itself is checked first, then each child's subtree
     * in index order. Returns the first view of the given type, or null if there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View layer() {
        return main.findViewById(R.id.mainLayout);
    }

    @Test
    public void tickerShowsTheEngineMessageAndClosesWhenItsTimeIsUp() {
        // The arguments are the title, the text, an empty third value and a lifetime of 5, as the
        // checks below bear out.
        NativeManager.getInstance().openTickerPopup("Road works", "Lane closed ahead", "", 5);
        TestSupport.idle();

        NotificationPopup ticker = find(layer(), NotificationPopup.class);
        assertNotNull(ticker);
        assertEquals("Lane closed ahead", ((TextView) ticker.findViewById(R.id.genNotificationText)).getText().toString());
        assertEquals("Road works", ((TextView) ticker.findViewById(R.id.genNotificationTitle)).getText().toString());

        // Five seconds of looper time are enough for the ticker to close itself and log
        // TICKER_CLOSED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(find(layer(), NotificationPopup.class));
        assertTrue(NativeEngine.get().getAnalytics().contains("TICKER_CLOSED"));
    }

    @Test
    public void tickerClosesOnItsCloseButtonBeforeItsTime() {
        NativeManager.getInstance().openTickerPopup("", "Hello", "", 30);
        TestSupport.idle();
        find(layer(), NotificationPopup.class).findViewById(R.id.genNotificationButton2).performClick();
        TestSupport.idle();
        assertNull(find(layer(), NotificationPopup.class));
    }

    @Test
    public void bonusPopupNavigatesToTheBonusAndCloses() {
        // Ids 7 and 8 are opened in turn, so the second pass checks that the popup opens again
        // after the first one was closed.
        for (int id = 7; id <= 8; id++) {
            NativeManager.getInstance().openBonusPopup(id, "https://localhost/bonus", 2, 1);
            TestSupport.idle();
            BonusWebPopup bonus = find(layer(), BonusWebPopup.class);
            assertNotNull(bonus);

            bonus.findViewById(R.id.NavigateButton).performClick();
            TestSupport.idle();
            assertNull(find(layer(), BonusWebPopup.class));
            // The analytics entry carries the bonus id followed by the second and third arguments.
            // For id 7 that is NAVIGATE_TO_BONUS|7|2|1.
            assertTrue(NativeEngine.get().getAnalytics().contains("NAVIGATE_TO_BONUS|" + id + "|2|1"));
            // Navigation's destination becomes the bonus with that id.
            assertEquals(NativeEngine.get().navigation().getBonus(id), NativeEngine.get().navigation().getDestination());
        }
    }

    @Test
    public void trafficReportYesSendsATrafficReportAndNoSendsNone() {
        // The alert count before the prompt. A yes adds exactly one alert, and a no adds none.
        int before = NativeEngine.get().alerts().getAlerts().size();
        NativeManager.getInstance().openTrafficReportPopup();
        TestSupport.idle();
        find(layer(), TrafficReportPopup.class).findViewById(R.id.genNotificationButton1).performClick();
        TestSupport.idle();
        assertNull(find(layer(), TrafficReportPopup.class));
        assertEquals(before + 1, NativeEngine.get().alerts().getAlerts().size());
        assertTrue(NativeEngine.get().getAnalytics().contains("TRAFFIC_REPORT_CONFIRMED"));

        NativeManager.getInstance().openTrafficReportPopup();
        TestSupport.idle();
        find(layer(), TrafficReportPopup.class).findViewById(R.id.genNotificationButton2).performClick();
        TestSupport.idle();
        assertEquals(before + 1, NativeEngine.get().alerts().getAlerts().size());
        assertTrue(NativeEngine.get().getAnalytics().contains("TRAFFIC_REPORT_ANSWER|0"));
    }

    @Test
    public void alertPopupsShowInTheSwipePagerAndCountTheSecondsViewed() throws InterruptedException {
        PopUpSwipeFragment swipe = main.getPopupHost().getSwipePopUps();
        RTAlertsAlertData police = new RTAlertsAlertData();
        police.mTitle = "Police";
        police.mReportedBy = "dana";
        RTAlertsAlertData jam = new RTAlertsAlertData();
        jam.mTitle = "Traffic jam";
        // Two alerts built by hand, rather than taken from the engine, are queued, and both must
        // be accepted.
        assertTrue(swipe.addAlertPopUp(police, 0, 0, "Main St", 0));
        assertTrue(swipe.addAlertPopUp(jam, 0, 0, "Main St", 0));
        assertTrue(swipe.startPopUps());
        ViewPager pager = find(swipe.getView(), ViewPager.class);
        // The pager's adapter holds one page for each queued alert.
        assertEquals(2, pager.getAdapter().getCount());

        // The viewing clock is the wall clock, which the looper's idling does not move.
        Thread.sleep(1100);
        // 1.1 seconds of wall time count as one whole viewed second.
        assertEquals(1, swipe.getViewedSeconds());

        main.getPopupHost().dismissSwipePopUps(0);
        // Dismissing the set detaches the pager's adapter.
        assertNull(pager.getAdapter());
    }
}
