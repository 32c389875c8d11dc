package com.jallador.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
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

    @Test
    public void haveAnAccountLeadsThroughTheTermsToTheLogin() {
        NativeEngine.get().logout();
        SignUpWelcomeActivity welcome = Robolectric.buildActivity(SignUpWelcomeActivity.class,
                new Intent(main, SignUpWelcomeActivity.class)).setup().get();
        welcome.findViewById(R.id.btnHaveAccount).performClick();
        Intent terms = shadowOf(welcome).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getBooleanExtra("lead_to_signup", false));
        assertTrue(welcome.isFinishing());

        TermsOfUseActivity accept = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
        accept.findViewById(R.id.termsOfUseAccept).performClick();
        TestSupport.idle();
        Intent login = shadowOf(accept).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aSharedLoginTokenSignsInItsAccountAndAnUnknownOneNobody() {
        NativeEngine engine = NativeEngine.get();
        engine.login("dana", "secret1");
        String token = engine.getUser("token");
        engine.logout();

        com.jallador.mywaze.MyWazeNativeManager.getInstance().recoverWithToken("not-a-token");
        TestSupport.idle();
        assertEquals("", engine.getUser("username"));

        com.jallador.mywaze.MyWazeNativeManager.getInstance().recoverWithToken(token);
        TestSupport.idle();
        assertEquals("dana", engine.getUser("username"));
    }
}
