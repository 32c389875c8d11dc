/*
 * Covers planning a future drive from the ETA panel. setUp starts a navigation to a search result
 * so that a current address exists. openOptions hands that address and the from-ETA flag to
 * PlannedDriveActivity through its static setters, then builds it. The first test scrolls the
 * option wheel, saves, and checks the engine's planned arrival and the planned-drive list. The
 * second checks the graph samples built for equal drive times.
 */
package com.jallador.planned_drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlannedDriveTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
        // A drive must be under way before openOptions, which reads the current navigating address
        // item.
        DriveToNativeManager.getInstance().navigate(
                new AddressItem(AddressItem.TYPE_SEARCH_RESULT, 0, 0, "Olive Tree Grill", null), null);
        TestSupport.idle();
    }

    /** Opens the options for the drive under way, as the ETA panel's plan-drive widget does. */
    private PlannedDriveActivity openOptions() {
        // Both static values are set before the activity is built, so they are in place when
        // setup() creates the screen.
        PlannedDriveActivity.setAddressItem(DriveToNativeManager.getInstance().getCurrentNavigatingAddressItemNTV());
        PlannedDriveActivity.setFromEta(true);
        PlannedDriveActivity screen = Robolectric.buildActivity(PlannedDriveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlannedDriveActivity.class)).setup().get();
        TestSupport.idle();
        return screen;
    }

    @Test
    public void scrollingFocusesAnOptionAndSavePlansTheDriveForIt() {
        PlannedDriveActivity screen = openOptions();
        assertEquals("Olive Tree Grill", ((TextView) screen.findViewById(R.id.plannedDriveTitle)).getText().toString());
        PlannedDriveRecycler recycler = (PlannedDriveRecycler) screen.findViewById(R.id.plannedDriveRecycler);
        assertEquals(25, recycler.getAdapter().getItemCount());

        // Each option is one cell tall, so scrolling by four cells moves the selection four
        // options on.
        int cell = screen.getResources().getDimensionPixelSize(R.dimen.planDriveCellHeight);
        recycler.scrollBy(0, cell * 4);
        TestSupport.idle();
        int selected = recycler.getSelectedPosition();
        // The selected option is the one under the recycler's vertical middle. For example, a 400
        // px view with 100 px cells scrolled by 400 px gives (200 + 400) / 100 = 6.
        assertEquals((recycler.getHeight() / 2 + cell * 4) / cell, selected);

        screen.findViewById(R.id.plannedDriveSave).performClick();
        TestSupport.idle();
        // Options start at the next half-hour boundary in epoch seconds and step by 1800 s. At
        // 1000 s past a boundary of 1800*k, the first option is 1800*(k+1), and option n lies
        // n*1800 s later.
        long firstOption = (System.currentTimeMillis() / 1000 / 1800 + 1) * 1800;
        assertEquals(firstOption + selected * 1800L, (long) NativeEngine.get().navigation().getPlannedArrivals().get(0));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        PlannedDriveListActivity list = Robolectric.buildActivity(PlannedDriveListActivity.class).setup().get();
        TestSupport.idle();
        ListView drives = (ListView) list.findViewById(R.id.plannedDriveList);
        // After saving, the list screen holds exactly one planned drive, and its label starts with
        // the destination name.
        assertEquals(1, drives.getAdapter().getCount());
        assertTrue(drives.getAdapter().getItem(0).toString().startsWith("Olive Tree Grill"));
    }

    @Test
    public void optionsOfEqualDriveTimesStillDrawTheGraph() {
        // Two options with the same drive time, 1200 s, give no spread between the lowest and
        // highest values. Every graph value must still come out as a number rather than NaN.
        for (PlannedDriveSample sample : PlannedDriveSample.createList(new int[] {1200, 1200}, new long[] {1800, 3600})) {
            for (float value : sample.getValues()) {
                assertFalse(Float.isNaN(value));
            }
        }
    }
}
