/*
 * Exercises the account screens. It covers logging in through the screen that launchMyWaze opens
 * for a guest, and opening the profile once signed in. It also covers registering, the server
 * pages for a forgotten password and for groups, and the account recovery dialog. Each test starts
 * a fresh app and keeps the main activity in a field. Screens are built from the intents the main
 * activity recorded, because Robolectric does not launch them itself. The checks read the user
 * record in NativeEngine.
 */
package com.jallador.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.mywaze.MyWazeNativeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /**
     * Asks the manager to open the profile from the main screen and returns the intent it started.
     * For a guest that is the login screen; once signed in it is the profile.
     */
    private Intent openProfile() {
        MyWazeNativeManager.getInstance().launchMyWaze(main);
        TestSupport.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Fills in the name and password on the login screen that openProfile opened, then presses
     * done; idle runs the engine's answer.
     */
    private void login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openProfile()).setup().get();
        ((TextView) login.findViewById(R.id.userName)).setText(name);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.doneButton).performClick();
        TestSupport.idle();
    }

    @Test
    public void guestSignsInThenProfileShowsTheAccount() {
        // The engine accepts this pair, so the user stops being a guest.
        login("dana", "secret1");
        assertFalse(MyWazeNativeManager.getInstance().isGuestUserNTV());

        // Now that the user is signed in, the same launch opens the profile screen instead of the
        // login.
        Intent profile = openProfile();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        TestSupport.idle();
        assertEquals("dana", ((TextView) screen.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void wrongPasswordOpensTheLoginAgain() {
        login("dana", "wrong");
        // A refused password leaves the guest flag at "yes" and starts the login screen again.
        assertEquals("yes", NativeEngine.get().getUser("guest"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerOpensWelcome() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // a text the pack has no name for still shows, naming its id
        assertEquals("TEXT 485", ((TextView) register.findViewById(R.id.next)).getText().toString());
        ((TextView) register.findViewById(R.id.userName)).setText("noa");
        ((TextView) register.findViewById(R.id.password)).setText("pw");
        ((TextView) register.findViewById(R.id.email)).setText("noa@example.com");
        // Next sends the typed fields as a new account, whose name becomes the user name. The
        // welcome screen is started through the application context, so the check reads the
        // application's shadow rather than the activity's.
        register.findViewById(R.id.next).performClick();
        TestSupport.idle();
        assertEquals("noa", NativeEngine.get().getUser("username"));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordAndGroupsShowTheServersPages() {
        // Both screens load a server page into their web view. The asserts compare the exact URL,
        // including query arguments such as the language and the session.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        TestSupport.idle();
        assertEquals("http://localhost:8080/forgot_password?lang=en",
                shadowOf((android.webkit.WebView) forgot.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Forgot password", ((TextView) forgot.findViewById(R.id.titleBarTitleText)).getText().toString());

        com.jallador.mywaze.GroupsActivity groups = Robolectric.buildActivity(com.jallador.mywaze.GroupsActivity.class).setup().get();
        TestSupport.idle();
        String url = shadowOf((android.webkit.WebView) groups.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://localhost:8080/groups?start=0&step=0&session=1001", url);
    }

    @Test
    public void accountRecoveryStoresTheEmailAndCloses() {
        // Logs in directly on the engine, skipping the screens, before asking for account
        // recovery; the dialog then shows on the main activity.
        NativeEngine.get().login("dana", "secret1");
        NativeEngine.get().askAccountRecovery();
        TestSupport.idle();
        PasswordRecoveryDialog dialog = main.getPasswordRecovery();
        // The dialog title shows the account's display name.
        assertEquals("Dana", ((TextView) dialog.findViewById(R.id.account_details_title)).getText().toString());
        ((TextView) dialog.findViewById(R.id.UserName)).setText("me@example.com");
        dialog.findViewById(R.id.account_details_continue).performClick();
        TestSupport.idle();
        // Continue stores the typed email in the user record, closes the dialog and sets the main
        // activity's imeEnabled flag back to true.
        assertEquals("me@example.com", NativeEngine.get().getUser("email"));
        assertFalse(dialog.isShowing());
        assertTrue(MainActivity.imeEnabled);
    }
}
