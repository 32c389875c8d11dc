/*
 * Checks the map's friends control on a freshly started app. Its label shows the number of friends
 * online, which is two in the started state, and a click on it starts FriendsActivity.
 */
package com.jallador.view.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jallador.FriendsActivity;
import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friends button on the map. */
@RunWith(RobolectricTestRunner.class)
public class FriendsControlsTest {
    @Test
    public void showsTheFriendsOnlineAndOpensTheFriends() {
        TestSupport.freshProcess();
        MainActivity main = TestSupport.startApp();
        FriendsControls friends = (FriendsControls) main.findViewById(R.id.friendsControls);
        assertEquals("2", ((TextView) friends.findViewById(R.id.friendsControl)).getText().toString());

        friends.performClick();
        // The started activity is taken from the main activity's shadow and compared by class
        // name.
        assertEquals(FriendsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
