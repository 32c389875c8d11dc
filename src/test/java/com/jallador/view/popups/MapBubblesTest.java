package com.jallador.view.popups;

import static com.jallador.view.popups.MapPopupsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.share.UserDetailsActivity;
import com.jallador.user.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The bubbles on the map: another user's, and the "you are here" one. */
@RunWith(RobolectricTestRunner.class)
public class MapBubblesTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    private View layer() {
        return main.findViewById(R.id.mainLayout);
    }

    @Test
    public void userBubbleSendsAMessageAndABeepAndOpensAFriendsDetails() {
        UserData user = new UserData();
        user.mID = 3001;
        user.mNickName = "Noa";
        user.mContactID = 11;
        user.mImageURL = "/no/such/picture.png";
        user.mAllowPing = true;
        user.mSpeedStr = "40 km/h";
        NativeManager.getInstance().openUserPopup(user, 200, 300);
        TestSupport.idle();
        UserPopup popup = find(layer(), UserPopup.class);
        assertEquals("Noa", ((TextView) popup.findViewById(R.id.UserPopUpName)).getText().toString());
        assertEquals("40 km/h", ((TextView) popup.findViewById(R.id.SpeedLabel)).getText().toString());

        popup.findViewById(R.id.buttonLeft).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextBox)).setText("Thanks for the report");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmSend).performClick();
        assertTrue(NativeEngine.get().getSentToUsers().contains("3001|Thanks for the report"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A friend of the user's (same contact) gets the details button.
        View info = popup.findViewById(R.id.userDetailsInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        info.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());

        NativeManager.getInstance().openUserPopup(user, 200, 300);
        TestSupport.idle();
        popup.findViewById(R.id.buttonRight).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(NativeEngine.get().getSentToUsers().contains("3001|BEEP"));
        assertNull(find(layer(), UserPopup.class));
    }
}
