package com.jallador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.profile.LoginActivity;
import com.jallador.settings.SettingsPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ways in from the map on a 360x740 dp phone, by touch: each control and text that a screen
 * shows has a size and lies on the screen (or in its scrolling list), and a touch on a control's
 * middle reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theScreensWithinThreeTouchesOfTheMapAreUsable() {
        MainActivity main = TestSupport.startApp();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the launcher's own start of the map screen
        }
        assertUsable(main);

        // the ETA bar's menu button and the map's both open the main menu
        touch(main, R.id.leftMenuButtonContainer);
        assertUsable(main);
        SettingsPageActivity settings = (SettingsPageActivity) touchAndOpen(main, R.id.menuSettings);
        View general = settings.findViewById(R.id.settingsLinearLayout).findViewWithTag("general");
        touch(settings, general);
        open(settings);
        main.onBackPressed();
        touch(main, R.id.mainMenuButton);
        assertEquals(LoginActivity.class, touchAndOpen(main, R.id.myWazeDetailsContainer).getClass());
        touchAndOpen(main, R.id.sideMenuCategoryBarItem2);

        main.onBackPressed();
        touch(main, R.id.mainReportButton);
        assertUsable(main);
        touch(main, R.id.reportMenuSos);
        assertUsable(main);
        // back to the report menu, then off the map
        main.onBackPressed();
        main.onBackPressed();
        // the ETA bar's carpool button opens the carpool panel, whose button starts the wizard
        touch(main, R.id.rightMenuButtonContainer);
        assertUsable(main);
        touchAndOpen(main, R.id.btnGetStarted);
        main.onBackPressed();
        touchAndOpen(main, R.id.friendsControls);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Touches the middle of the view as a finger does: the touch goes to whatever lies on top there. */
    private static void touch(Activity activity, View view) {
        settle();
        assertTrue(name(view) + " is shown and enabled", view.isShown() && view.isEnabled());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // a control in a scrolling list shows its press after the tap timeout
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
        boolean reached = view.isPressed();
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(name(view) + " is reached by a touch on its middle", reached);
        settle();
    }

    private static void touch(Activity activity, int id) {
        touch(activity, activity.findViewById(id));
    }

    private static Activity touchAndOpen(Activity activity, int id) {
        touch(activity, id);
        return open(activity);
    }

    /** Opens the screen that the last touch started and checks it. */
    private static Activity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("a touch in " + from.getClass().getSimpleName() + " opens a screen", next != null);
        Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        assertUsable(screen);
        return screen;
    }

    private static void assertUsable(Activity screen) {
        settle();
        View root = screen.getWindow().getDecorView();
        assertUsable(root, new Rect(0, 0, root.getWidth(), root.getHeight()), false);
    }

    // A control or a text: not 0 px, and on the screen unless a list or scroll view holds it.
    private static void assertUsable(View view, Rect screen, boolean scrolled) {
        if (!view.isShown()) {
            return;
        }
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.isClickable() || text) {
            assertTrue(name(view) + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name(view) + " lies on the screen", scrolled
                    || screen.contains(new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())));
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof android.widget.ScrollView || view instanceof android.widget.AbsListView
                    || view instanceof android.support.v7.widget.RecyclerView || view instanceof android.support.v4.widget.NestedScrollView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertUsable(((ViewGroup) view).getChildAt(i), screen, scrolls);
            }
        }
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (view.getId() == View.NO_ID ? "" : " #"
                + view.getResources().getResourceEntryName(view.getId())) + text;
    }
}
