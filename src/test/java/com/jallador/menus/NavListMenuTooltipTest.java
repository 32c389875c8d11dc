/*
 * Robolectric tests for the nav list menu tip. Showing the tip near a view adds it to the main
 * activity's content frame and records a shown analytics event. Closing it is held back until a
 * minimum time has passed on the wall clock. findTip scans only the frame's direct children and
 * returns null when no tip is there.
 */
package com.jallador.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavListMenuTooltipTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    private NavListMenuTooltipView findTip() {
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof NavListMenuTooltipView) {
                return (NavListMenuTooltipView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void tipNearTheMenuStaysItsMinimumTimeBeforeClosing() throws InterruptedException {
        // showNearView returns true when it adds the tip; the shown event must be recorded at
        // once.
        assertTrue(NavListMenuTooltipView.showNearView(main, main.findViewById(R.id.mainLayout), 100));
        NavListMenuTooltipView tip = findTip();
        assertNotNull(tip);
        assertTrue(NativeEngine.get().getAnalytics().contains("NAV_LIST_MENU_TIP_SHOWN"));

        // Dismissing right away only schedules the close, so the closed event is still missing
        // after an idle.
        tip.dismiss();
        TestSupport.idle();
        assertFalse(NativeEngine.get().getAnalytics().contains("NAV_LIST_MENU_TIP_CLOSED"));
        // The tip measures its time on the wall clock.
        Thread.sleep(2000);
        // 2100 ms of looper time after the two-second sleep run the held-back close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(NativeEngine.get().getAnalytics().contains("NAV_LIST_MENU_TIP_CLOSED"));
    }

    @Test
    public void noTipForAMenuButtonThatIsNotOnScreen() {
        // A view never attached to the window counts as not on screen, so showNearView adds
        // nothing and returns false.
        View hidden = new View(main);
        assertFalse(NavListMenuTooltipView.showNearView(main, hidden, 100));
        assertEquals(null, findTip());
    }
}
