/*
 * Robolectric tests for the profile screens: moods, stores, blocked and blockable friends, and the
 * social ping toggle. Each test starts a fresh process and app, then builds one activity directly.
 * It runs TestSupport.layout on the screen's list so rows exist as child views, clicks rows or
 * buttons, and checks the user fields the engine returns from getUser.
 */
package com.jallador.mywaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.mywaze.moods.MoodsActivity;
import com.jallador.mywaze.social.BlockableFriendsActivity;
import com.jallador.mywaze.social.BlockedFriendsActivity;
import com.jallador.mywaze.social.SocialActivity;
import com.jallador.navigate.SearchResultsActivity;
import com.jallador.sharedui.views.WazeSettingsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The My screens that the engine's menus open, once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class MyWazeScreensTest {

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }


    @Test
    public void pickedMoodIsTheUsersAndClosesWithResult4() {
        // A score of 100 is set before the screen is built, so moods are open to pick.
        NativeEngine.get().setUser("score", "100");
        MoodsActivity moods = Robolectric.buildActivity(MoodsActivity.class).setup().get();
        ListView list = (ListView) moods.findViewById(R.id.moodList);
        TestSupport.layout(list);
        // The sad row is found by its SettingsValue value rather than a fixed position; if it were
        // missing, sad would stay -1 and the click would fail.
        int sad = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("sad".equals(((com.jallador.settings.SettingsValue) list.getAdapter().getItem(i)).value)) {
                sad = i;
            }
        }
        // Picking the row stores the mood, sets result code 4 and finishes the screen.
        list.performItemClick(list.getChildAt(sad), sad, sad);
        assertEquals("sad", NativeEngine.get().getUser("mood"));
        assertEquals(4, shadowOf(moods).getResultCode());
        assertTrue(moods.isFinishing());
    }

    @Test
    public void newUserKeepsTheBabyMood() {
        MoodsActivity moods = Robolectric.buildActivity(MoodsActivity.class).setup().get();
        // With no score, building the screen shows an alert saying how far to drive to unlock
        // moods.
        String newbie = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(newbie, newbie.contains(" DRIVE 100 km TO UNLOCK MOODS"));
        ListView list = (ListView) moods.findViewById(R.id.moodList);
        TestSupport.layout(list);
        // Clicking the last row leaves the mood at happy and the screen open.
        list.performItemClick(list.getChildAt(list.getAdapter().getCount() - 1), list.getAdapter().getCount() - 1, 0);
        assertEquals("happy", NativeEngine.get().getUser("mood"));
        assertFalse(moods.isFinishing());
    }

    @Test
    public void storeIsSearchedOrDeletedFromItsOptions() {
        MyStoresActivity stores = Robolectric.buildActivity(MyStoresActivity.class).setup().get();
        RecyclerView list = (RecyclerView) stores.findViewById(R.id.myStoresRecycler);
        TestSupport.layout(list);
        // After layout there are three store rows; row 1 holds the name checked here.
        assertEquals(3, list.getChildCount());
        assertEquals("Delta Fuel", ((TextView) list.getChildAt(1).findViewById(R.id.storeName)).getText().toString());

        // A tap on the row starts a search for that store.
        list.getChildAt(1).performClick();
        assertEquals(SearchResultsActivity.class.getName(),
                shadowOf(stores).getNextStartedActivity().getComponent().getClassName());

        // The options button opens an action sheet; item 1 deletes the store, which leaves two
        // rows with the next store moved into row 1.
        list.getChildAt(1).findViewById(R.id.storeOptionsButton).performClick();
        ((com.jallador.sharedui.animation.ActionSheet) ShadowDialog.getLatestDialog()).selectItem(1);
        TestSupport.layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("Morning Cup", ((TextView) list.getChildAt(1).findViewById(R.id.storeName)).getText().toString());
    }

    @Test
    public void blockedFriendIsUnblockedAndAnotherBlocked() {
        BlockedFriendsActivity blocked = Robolectric.buildActivity(BlockedFriendsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) blocked.findViewById(R.id.blockedFriendsList);
        TestSupport.layout(list);
        assertEquals("Avi Cohen", ((TextView) list.getChildAt(0).findViewById(R.id.blockedFriendName)).getText().toString());
        // Unblocking the first blocked friend leaves the removed field empty.
        list.getChildAt(0).findViewById(R.id.blockedFriendUnblock).performClick();
        assertEquals("", NativeEngine.get().getUser("removed"));

        blocked.findViewById(R.id.blockButtonFrame).performClick();
        // The block button starts the blockable list, which is built from that intent.
        BlockableFriendsActivity editor = Robolectric.buildActivity(BlockableFriendsActivity.class,
                shadowOf(blocked).getNextStartedActivity()).setup().get();
        RecyclerView friends = (RecyclerView) editor.findViewById(R.id.blockableFriendsList);
        TestSupport.layout(friends);
        assertEquals(3, friends.getChildCount());
        assertEquals("maya Bar", ((TextView) friends.getChildAt(1).findViewById(R.id.blockableFriendName)).getText().toString());
        // Tapping row 1 and closing the editor stores 3003 in removed once the idle has run.
        friends.getChildAt(1).performClick();
        editor.findViewById(R.id.titleBarCloseButton).performClick();
        TestSupport.idle();
        assertEquals("3003", NativeEngine.get().getUser("removed"));
    }

    @Test
    public void pingToggleReachesTheEngine() {
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class).setup().get();
        TestSupport.idle();
        WazeSettingsView ping = (WazeSettingsView) social.findViewById(R.id.enablePing);
        // Ping starts on; one click stores no for pingable, and getInvisibleNTV then reads false.
        assertTrue(ping.isOn());
        ping.performClick();
        assertEquals("no", NativeEngine.get().getUser("pingable"));
        assertFalse(MyWazeNativeManager.getInstance().getInvisibleNTV());
    }
}
