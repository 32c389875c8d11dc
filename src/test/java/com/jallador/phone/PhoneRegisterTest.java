/*
 * Drives the phone sign-up flow under Robolectric. Each test starts a fresh app and builds the
 * register screen as a type-1 registration. It then sends a number through the native manager the
 * way the screen would. The code screen is built on top of the register screen, given a code and
 * submitted. Results are handed back by hand with onActivityResult or receiveResult, since no real
 * activity stack runs. The checks read the engine's user record, so each one sees the state the
 * earlier steps left there.
 */
package com.jallador.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.mywaze.MyWazeNativeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/*
 * The register screen's send button starts a spinner that asks for frames without end under
 * Robolectric's paused looper, so these tests send the number as the button does
 * (AuthPhoneNumber with the number that PhoneInputView formats) and go on from the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {
    /**
     * Built fresh in setUp for every test; enterCode also uses it as the context of the code
     * screen's intent.
     */
    private PhoneRegisterActivity register;

    @Before
    public void setUp() {
        // freshProcess comes before startApp so that the engine's user record and analytics start
        // empty, and a number registered in one test is not seen by the next.
        TestSupport.freshProcess();
        TestSupport.startApp();
        register = Robolectric.buildActivity(PhoneRegisterActivity.class,
                new Intent().putExtra("type_of_register", 1)).setup().get();
    }

    /**
     * Formats the raw number for IL first, so the spellings with and without dashes used by the
     * tests go through the same step. It then passes the phone string and its SHA256 to
     * AuthPhoneNumber, and idle runs the queued answers.
     */
    private void send(String number) {
        String phone = PhoneInputView.formatPhoneNumber(number, "IL");
        NativeManager.getInstance().AuthPhoneNumber(phone, NativeManager.getInstance().SHA256(phone), 0, "IL");
        TestSupport.idle();
    }

    /**
     * Types the text into the code field and presses send. The activity is returned so the caller
     * can check whether it finished, set a result or showed an alert.
     */
    private PhoneValidationCodeActivity enterCode(String text) {
        PhoneValidationCodeActivity code = Robolectric.buildActivity(PhoneValidationCodeActivity.class,
                new Intent(register, PhoneValidationCodeActivity.class)).setup().get();
        ((TextView) code.findViewById(R.id.txtCode)).setText(text);
        code.findViewById(R.id.btnSendCode).performClick();
        TestSupport.idle();
        return code;
    }

    @Test
    public void newNumberIsConfirmedWithTheTextedCode() {
        // The register screen logs that it was shown, with the type taken from the intent extra,
        // here 1.
        assertTrue(NativeEngine.get().getAnalytics().contains("PHONE_REG_SHOWN|TYPE=1"));
        send("050-765-4321");
        // The engine keeps the code it texted under phoneCode, so reading it back yields the right
        // code.
        PhoneValidationCodeActivity code = enterCode(NativeEngine.get().getUser("phoneCode"));
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        // The code screen's OK is handed to the register screen by hand, with the request code
        // that screen expects.
        register.onActivityResult(1111, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // The number is stored in international form: the local 0507654321 is kept as
        // +972507654321.
        assertEquals("+972507654321", NativeEngine.get().getUser("phone"));
        assertFalse(MyWazeNativeManager.getInstance().isGuestUserNTV());
    }

    @Test
    public void wrongCodeIsRefused() {
        send("0507654321");
        PhoneValidationCodeActivity code = enterCode("1");
        // A refused code keeps the code screen open with an alert showing, and no phone is stored.
        assertFalse(code.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("", NativeEngine.get().getUser("phone"));
    }

    @Test
    public void numberOfAnotherAccountOffersToSignInToIt() {
        // This number belongs to an existing account in the engine. The register screen therefore
        // starts the already-registered screen for a result instead of going on to the code.
        send("052-555-1234");
        Intent already = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(PhoneAlreadyAWazerActivity.class.getName(), already.getComponent().getClassName());
        PhoneAlreadyAWazerActivity screen = Robolectric.buildActivity(PhoneAlreadyAWazerActivity.class, already).setup().get();
        assertEquals("dana", ((TextView) screen.findViewById(R.id.lblAccountName)).getText().toString());
        screen.findViewById(R.id.btnSignIn).performClick();
        // Signing in there and returning OK to the register screen logs in as that account's user
        // and closes registration.
        shadowOf(register).receiveResult(already, Activity.RESULT_OK, null);
        assertEquals("dana", NativeEngine.get().getUser("username"));
        assertTrue(register.isFinishing());
    }
}
