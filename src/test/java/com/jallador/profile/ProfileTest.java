package com.jallador.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    private Intent openProfile() {
        MyWazeNativeManager.getInstance().launchMyWaze(main);
        TestSupport.idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private void login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openProfile()).setup().get();
        ((TextView) login.findViewById(R.id.userName)).setText(name);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.doneButton).performClick();
        TestSupport.idle();
    }

    @Test
    public void guestSignsInThenProfileShowsTheAccount() {
        login("dana", "secret1");
        assertFalse(MyWazeNativeManager.getInstance().isGuestUserNTV());

        Intent profile = openProfile();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        TestSupport.idle();
        assertEquals("dana", ((TextView) screen.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void wrongPasswordOpensTheLoginAgain() {
        login("dana", "wrong");
        assertEquals("yes", NativeEngine.get().getUser("guest"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerOpensWelcome() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.userName)).setText("noa");
        ((TextView) register.findViewById(R.id.password)).setText("pw");
        ((TextView) register.findViewById(R.id.email)).setText("noa@example.com");
        register.findViewById(R.id.next).performClick();
        TestSupport.idle();
        assertEquals("noa", NativeEngine.get().getUser("username"));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
