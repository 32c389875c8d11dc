/*
 * Robolectric test for the parking search. The native manager's OpenParkingSearch call starts the
 * results activity from the main activity, and openParkingSearch checks that intent and builds the
 * screen from it. The test then reads rows from the list adapter and picks one. Rows are grouped
 * with popular lots ahead of the others, and a pick starts navigation and finishes the screen with
 * RESULT_OK.
 */
package com.jallador.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkingSearchTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /**
     * Checks the started class first, then builds the screen from that same intent so it gets its
     * extras; the idle lets results load.
     */
    private ParkingSearchResultsActivity openParkingSearch() {
        NativeManager.getInstance().OpenParkingSearch(null);
        TestSupport.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ParkingSearchResultsActivity.class.getName(), intent.getComponent().getClassName());
        ParkingSearchResultsActivity screen = Robolectric.buildActivity(ParkingSearchResultsActivity.class, intent).setup().get();
        TestSupport.idle();
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void parkingSearchListsPopularLotsFirstAndPickingOneDrivesThere() {
        ParkingSearchResultsActivity screen = openParkingSearch();
        ListView list = (ListView) screen.findViewById(R.id.searchResultsList);
        assertEquals(3, list.getAdapter().getCount());

        // Rows come straight from the adapter's getView, so they need no layout: row 0 carries the
        // popular group header, and row 1 the other group's header and an ad label.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Marina Lot", text(first, R.id.lblTitle));
        assertEquals("SEARCH RESULTS PARKING POPULAR HEADER", text(first, R.id.lblGroupTitle));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("SEARCH RESULTS PARKING OTHER HEADER", text(second, R.id.lblGroupTitle));
        assertEquals(View.VISIBLE, second.findViewById(R.id.lblAd).getVisibility());
        // The ETA must be the arrival-time string followed by hours:minutes, for example "...
        // ARRIVAL TIME 14:05".
        assertTrue(text(second, R.id.lblETA).matches("SEARCH RESULTS PARKING ARRIVAL TIME \\d+:\\d\\d.*"));

        // Clicking row 1 makes it the destination, starts navigation and finishes the screen.
        shadowOf(list).performItemClick(1);
        TestSupport.idle();
        assertEquals("Central Garage", NativeEngine.get().navigation().getDestination().name);
        assertTrue(NativeManager.getInstance().isNavigatingNTV());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
