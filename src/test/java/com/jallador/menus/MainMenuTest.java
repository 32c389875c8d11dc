/*
 * Robolectric tests for the main activity's side menu: the header with account name and inbox
 * counts, the favorites button, the switch-off item, and the category bar and list. Each test
 * begins with a fresh process and a started main activity. openMenu clicks the menu button and
 * returns the header. startedClass pops the next started intent, so each call consumes one intent
 * in start order. Header tests sign in through the manager's login success callback, then read
 * text and visibility from the header's views.
 */
package com.jallador.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.inbox.InboxNativeManager;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.navigate.FavoritesActivity;
import com.jallador.navigate.ParkingSearchResultsActivity;
import com.jallador.navigate.SearchResultsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /**
     * Clicking and idling let the menu lay out before the header is looked up; the header is found
     * under the main activity, so it belongs to the main layout.
     */
    private MyWazeHeaderView openMenu() {
        main.findViewById(R.id.mainMenuButton).performClick();
        TestSupport.idle();
        return (MyWazeHeaderView) main.findViewById(R.id.mainSideMenuHeader);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes the intent it returns from the shadow's queue, so calls must follow the
     * order in which activities were started.
     */
    private String startedClass() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerShowsTheAccountAndItsCountsAndOpensFavorites() {
        // Calls the login success callback directly with a name and password; the idle lets the
        // header take up the account before the menu opens.
        MyWazeNativeManager.getInstance().doLoginOk("dana", "secret1", null, true, null);
        TestSupport.idle();
        MyWazeHeaderView header = openMenu();

        assertEquals("Dana Levi", text(header, R.id.myWazeName));
        assertTrue(header.isNameChanged());
        // two mails and one friend request: bare numbers with the separator between them
        assertEquals("2", text(header, R.id.myWazeMail));
        assertEquals("1", text(header, R.id.myWazeFriends));
        assertEquals(View.VISIBLE, header.findViewById(R.id.myWazeDetailsSep).getVisibility());

        // as on a device, an activity the manifest lacks would not start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        header.findViewById(R.id.btnFavorites).performClick();
        Intent favorites = shadowOf(main).getNextStartedActivity();
        // The favorites screen is built from the intent the button started, so it gets the same
        // extras; the idle lets the list fill.
        ListView list = (ListView) Robolectric.buildActivity(FavoritesActivity.class, favorites).setup().get()
                .findViewById(R.id.settingsValueList);
        TestSupport.idle();
        // Three favorites are listed, and index 2 is the last.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Central Station Cafe", list.getAdapter().getItem(2));
        // back closes the menu before the map screen
        main.onBackPressed();
        assertEquals(View.GONE, main.findViewById(R.id.mainSideMenu).getVisibility());
        // After back, the side menu is gone and the activity keeps running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void theHeaderShowsOnlyTheAccountSignedInNow() {
        MyWazeNativeManager.getInstance().doLoginOk("dana", "secret1", null, true, null);
        TestSupport.idle();
        // The logout between the two logins checks that the first account's name and counts do not
        // linger in the header.
        NativeManager.getInstance().LogOutAccount();
        MyWazeNativeManager.getInstance().doLoginOk("omer", "secret2", null, true, null);
        TestSupport.idle();
        MyWazeHeaderView header = openMenu();
        // omer has no real name, mail or friend requests on the servers: none of dana's shows
        assertEquals("omer", text(header, R.id.myWazeName));
        assertEquals(View.GONE, header.findViewById(R.id.myWazeMailFriendsContainer).getVisibility());
    }

    @Test
    public void aSingleCountIsSpelledOutAndNoCountsHideTheRow() {
        MyWazeHeaderView header = openMenu();
        // With nobody signed in, the name shows language string 3021 and the count row is hidden.
        assertEquals(NativeManager.getInstance().getLanguageString(3021), text(header, R.id.myWazeName));
        assertEquals(View.GONE, header.findViewById(R.id.myWazeMailFriendsContainer).getVisibility());

        // Three mails and no friend requests: a lone count shows as a language string rather than
        // a digit, and the friends view and separator hide.
        header.onInboxChanged(null, 3, 0, false);
        assertEquals("TEXT 3759", text(header, R.id.myWazeMail));
        assertEquals(View.GONE, header.findViewById(R.id.myWazeFriends).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.myWazeDetailsSep).getVisibility());

        // Zeroing the mail count and setting one friend request reverses the case: the friends
        // view shows its own string and the mail view hides.
        header.onInboxChanged(null, 0, 0, false);
        header.setFriendsCount(1);
        assertEquals("TEXT 3762", text(header, R.id.myWazeFriends));
        assertEquals(View.GONE, header.findViewById(R.id.myWazeMail).getVisibility());
    }

    @Test
    public void theHeaderOfAClosedMapScreenHearsTheInboxNoMore() {
        // A second main activity is built and torn down through its controller, so its header is
        // kept after the screen is destroyed.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MyWazeHeaderView header = (MyWazeHeaderView) screen.get().findViewById(R.id.mainSideMenuHeader);
        screen.pause().stop().destroy();
        // two unread mails arrive after the screen is gone
        InboxNativeManager.getInstance().requestMessages();
        TestSupport.idle();
        // The destroyed screen's header still shows no counts, so it must stop taking inbox
        // updates on destroy.
        assertEquals(View.GONE, header.findViewById(R.id.myWazeMailFriendsContainer).getVisibility());
    }

    @Test
    public void switchOffStopsTheApp() {
        openMenu().findViewById(R.id.menuSwitchOff).performClick();
        TestSupport.idle();
        // Switch-off must clear the started state in the native manager and finish the activity.
        assertFalse(NativeManager.IsAppStarted());
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchOffStopsFollowingTheLocation() {
        // Fine location is granted before a second fresh start, so the restarted activity
        // registers exactly one GPS request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.freshProcess();
        main = TestSupport.startApp();
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        openMenu().findViewById(R.id.menuSwitchOff).performClick();
        TestSupport.idle();
        // After switch-off, no GPS request is left.
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void categoryBarOpensResultsParkingAndTheFullList() {
        openMenu();
        LinearLayout sideMenu = (LinearLayout) main.findViewById(R.id.mainSideMenu);
        // The category bar is read as child 1 of the side menu and must be ready and visible.
        CategoryBarView bar = (CategoryBarView) sideMenu.getChildAt(1);
        assertTrue(bar.isReady());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // a fifth category does not fit the four featured slots
        assertEquals(View.VISIBLE, bar.findViewById(R.id.sideMenuCategoryBarItem4).getVisibility());

        // Item 1 opens search results for gas_station in search mode 2.
        bar.findViewById(R.id.sideMenuCategoryBarItem1).performClick();
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("gas_station", results.getStringExtra("SearchCategoryGroup"));
        assertEquals(2, results.getIntExtra("SearchMode", 0));

        // Item 2 opens the parking search only after an idle.
        bar.findViewById(R.id.sideMenuCategoryBarItem2).performClick();
        TestSupport.idle();
        assertEquals(ParkingSearchResultsActivity.class.getName(), startedClass());

        // Item 5 opens the full category list.
        bar.findViewById(R.id.sideMenuCategoryBarItem5).performClick();
        assertEquals(CategorySelectionActivity.class.getName(), startedClass());
    }

    @Test
    public void categoryListOpensTheSearchAndClosesOnItsResult() {
        CategorySelectionActivity screen = Robolectric.buildActivity(CategorySelectionActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.settingsValueList);
        // The full list holds five categories; item 4, the last, is pharmacy.
        assertEquals(5, list.getAdapter().getCount());

        shadowOf(list).performItemClick(4);
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("pharmacy", results.getStringExtra("SearchCategoryGroup"));
        // The list stays open while its search runs.
        assertFalse(screen.isFinishing());

        // A RESULT_OK coming back from the search finishes the list with RESULT_OK as well.
        shadowOf(screen).receiveResult(results, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
