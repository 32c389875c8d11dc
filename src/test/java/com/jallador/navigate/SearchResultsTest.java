/*
 * Robolectric tests for category search results. openCategory builds the results activity with the
 * extras the category bar and list send: group, upper-cased title, search mode 2 and an icon file
 * name. It then idles so results load. One test reads rows from the adapter and picks one to drive
 * there; the other opens a group with no places and checks the status text and an empty list.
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
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /** Opens the results of a category group as the category bar and list send it. */
    private SearchResultsActivity openCategory(String group) {
        Intent intent = new Intent(main, SearchResultsActivity.class);
        intent.putExtra("SearchCategoryGroup", group);
        // For gas_station the title is GAS_STATION and the icon is category_gas_station.png.
        intent.putExtra("SearchTitle", group.toUpperCase());
        intent.putExtra("SearchMode", 2);
        intent.putExtra("Icon", "category_" + group + ".png");
        SearchResultsActivity screen = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        TestSupport.idle();
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void gasStationsShowDistanceAndPriceAndPickingOneDrivesThere() {
        SearchResultsActivity screen = openCategory("gas_station");
        ListView list = (ListView) screen.findViewById(R.id.searchResultsList);
        assertEquals(3, list.getAdapter().getCount());
        // The row is taken from getView without layout; the idle after it runs posted work before
        // the row's fields are read.
        View nearest = list.getAdapter().getView(0, null, list);
        TestSupport.idle();
        assertEquals("Delta Fuel", text(nearest, R.id.lblTitle));
        // The distance keeps its leading space, " 1.3", and the price reads "$7.12"; row 0 has no
        // ad label while row 1 shows one.
        assertEquals(" 1.3", text(nearest, R.id.lblDistance));
        assertEquals("$7.12", text(nearest, R.id.lblAveragePrice));
        assertEquals(View.GONE, nearest.findViewById(R.id.lblAd).getVisibility());
        View sponsored = list.getAdapter().getView(1, null, list);
        assertEquals("Sunrise Gas", text(sponsored, R.id.lblTitle));
        assertEquals(View.VISIBLE, sponsored.findViewById(R.id.lblAd).getVisibility());

        // Picking row 1 makes that station the destination and sets RESULT_OK.
        shadowOf(list).performItemClick(1);
        TestSupport.idle();
        assertEquals("Sunrise Gas", NativeEngine.get().navigation().getDestination().name);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aGroupWithNoPlacesSaysSo() {
        SearchResultsActivity screen = openCategory("car_wash");
        // The status view is looked up from the content root; an empty group shows the no-results
        // string, and the adapter holds zero rows.
        assertEquals("SEARCH RESULTS NO RESULTS", text(screen.findViewById(android.R.id.content), R.id.searchResultsStatus));
        assertEquals(0, ((ListView) screen.findViewById(R.id.searchResultsList)).getAdapter().getCount());
    }
}
