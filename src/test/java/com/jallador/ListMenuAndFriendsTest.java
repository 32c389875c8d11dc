/*
 * Robolectric tests of the list menu the engine opens and of the friends screen, each run after
 * setUp has reset static state and started the app. The menu test has the engine open a two-row
 * menu and builds the menu screen from the intent that call started. It then clicks rows and reads
 * the engine's analytics and logs-sent counter. The friends tests narrow the list with search text
 * and confirm a pick through a dialog, or remove every friend record first and check which
 * container is shown.
 */
package com.jallador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallador.engine.NativeEngine;
import com.jallador.social.FriendsSideMenuRecycler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The engine's native list menu, and the friends screen that the map's friends button opens. */
@RunWith(RobolectricTestRunner.class)
public class ListMenuAndFriendsTest {

    @Before
    public void setUp() {
        // Static state is reset before the app starts, so the started app sees none of the state
        // an earlier test left behind.
        TestSupport.freshProcess();
        TestSupport.startApp();
    }


    @Test
    public void menuRowRunsItsActionInTheEngine() {
        NativeEngine.get().openListMenu("Tools", new String[]{"send_logs", "refresh_map"}, new String[]{"Send logs", "Refresh map"});
        // getNextStartedActivity hands back the intent that openListMenu started, so the built
        // screen gets the two ids and labels passed above.
        SimpleListMenuActivity menu = Robolectric.buildActivity(SimpleListMenuActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ViewGroup rows = (ViewGroup) menu.findViewById(R.id.linearLayout);
        assertEquals(2, rows.getChildCount());
        // Row 1 matches the second id, refresh_map, which the engine records in its analytics as
        // "ACTION|refresh_map".
        rows.getChildAt(1).performClick();
        TestSupport.idle();
        assertTrue(NativeEngine.get().getAnalytics().contains("ACTION|refresh_map"));
        // The refresh row does not count as sending logs; only the send_logs row at index 0 moves
        // the counter from 0 to 1.
        assertEquals(0, NativeEngine.get().getLogsSent());
        rows.getChildAt(0).performClick();
        TestSupport.idle();
        assertEquals(1, NativeEngine.get().getLogsSent());
    }

    @Test
    public void friendsAreSearchedAndAPickedOneLeavesWithOk() {
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        FriendsSideMenuRecycler list = (FriendsSideMenuRecycler) friends.findViewById(R.id.friendsRecycler);
        // A RecyclerView creates row views only once it is measured and laid out, so its child
        // count is read after TestSupport.layout.
        TestSupport.layout(list);
        assertEquals(3, list.getChildCount());

        friends.findViewById(R.id.friendsSearchBar).performClick();
        ((EditText) friends.findViewById(R.id.searchBarText)).setText("no");
        // The search text changes the list's data, so the list is laid out again before its rows
        // are counted; "no" leaves one row.
        TestSupport.layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Noa Katz", ((TextView) list.getChildAt(0).findViewById(R.id.friendName)).getText().toString());

        list.getChildAt(0).performClick();
        // Clicking a row opens a confirmation dialog, and only its positive button sets RESULT_OK
        // and finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        assertTrue(friends.isFinishing());
    }

    @Test
    public void withoutFriendsTheEmptyStateShows() {
        for (java.util.Map<String, String> friend : NativeEngine.get().getRecords("friend")) {
            NativeEngine.get().removeRecord("friend", friend);
        }
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        // Queued work runs before the visibility of the two containers is read.
        TestSupport.idle();
        assertEquals(View.VISIBLE, friends.findViewById(R.id.noFriendsContainer).getVisibility());
        assertEquals(View.GONE, friends.findViewById(R.id.friendsRecycler).getVisibility());
    }
}
