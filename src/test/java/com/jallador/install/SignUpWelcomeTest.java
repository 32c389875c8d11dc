/*
 * Robolectric tests for the first-run flow. Each test starts from a fresh process and a started
 * main activity, then builds activities directly and checks three things: the view shown on top of
 * the content frame, the intents that get started, and the user fields the engine keeps. One test
 * takes the menu tip and the tutorial overlay through their config flags and back presses. Another
 * follows the have-account button through the terms screen to login, and the last checks that a
 * token recovery signs in only the account the token came from.
 */
package com.jallador.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.jallador.ConfigManager;
import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.menus.NavListMenuTooltipView;
import com.jallador.profile.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpWelcomeTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /**
     * Returns the last child of the content frame, which is the view drawn over all others, so any
     * overlay added after layout shows up here. An empty frame gives null, and the instanceof
     * checks then just fail.
     */
    private static android.view.View top(MainActivity map) {
        android.view.ViewGroup content = map.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void theMenuTipShowsOnceAndTheTutorialAfterTheWelcomeAndBackClosesEach() throws InterruptedException {
        // The flag is set before the activity is built so the new main activity reads it at
        // startup; once the tip shows, flag 476 must read true.
        ConfigManager.getInstance().setConfigValueBool(477, true);
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(top(map) instanceof NavListMenuTooltipView);
        assertTrue(ConfigManager.getInstance().getConfigValueBool(476));
        map.onBackPressed();
        // The tip stays its two seconds on the wall clock, which the looper's idling does not move.
        Thread.sleep(2000);
        // Three seconds of looper time after the sleep run the delayed close, which only goes
        // through once the tip's wall-clock time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(top(map) instanceof NavListMenuTooltipView);

        // With flag 462 set and the welcome screen built once, a second main activity shows the
        // tutorial overlay rather than the tip, which has already been shown.
        ConfigManager.getInstance().setConfigValueBool(462, true);
        Robolectric.buildActivity(SignUpWelcomeActivity.class, new Intent(map, SignUpWelcomeActivity.class)).setup();
        map = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(top(map) instanceof TutorialOverlay);
        map.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(top(map) instanceof TutorialOverlay);
        // Back closes only the overlay; the map activity itself keeps running.
        assertFalse(map.isFinishing());
    }

    @Test
    public void haveAnAccountLeadsThroughTheTermsToTheLogin() {
        // Logging out first puts the engine in the signed-out state the welcome screen is meant
        // for.
        NativeEngine.get().logout();
        SignUpWelcomeActivity welcome = Robolectric.buildActivity(SignUpWelcomeActivity.class,
                new Intent(main, SignUpWelcomeActivity.class)).setup().get();
        welcome.findViewById(R.id.btnHaveAccount).performClick();
        Intent terms = shadowOf(welcome).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), terms.getComponent().getClassName());
        // The terms screen gets lead_to_signup set, and the welcome screen finishes so it is not
        // left under the terms.
        assertTrue(terms.getBooleanExtra("lead_to_signup", false));
        assertTrue(welcome.isFinishing());

        // The terms activity is built from the captured intent so it sees the same extra;
        // accepting then starts login.
        TermsOfUseActivity accept = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
        accept.findViewById(R.id.termsOfUseAccept).performClick();
        TestSupport.idle();
        Intent login = shadowOf(accept).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aSharedLoginTokenSignsInItsAccountAndAnUnknownOneNobody() {
        NativeEngine engine = NativeEngine.get();
        // A real login yields a token for the account, and the logout clears the user so both
        // recoveries start with nobody signed in.
        engine.login("dana", "secret1");
        String token = engine.getUser("token");
        engine.logout();

        com.jallador.mywaze.MyWazeNativeManager.getInstance().recoverWithToken("not-a-token");
        TestSupport.idle();
        // An unknown token leaves the username empty.
        assertEquals("", engine.getUser("username"));

        com.jallador.mywaze.MyWazeNativeManager.getInstance().recoverWithToken(token);
        TestSupport.idle();
        // The saved token signs its own account back in.
        assertEquals("dana", engine.getUser("username"));
    }
}
