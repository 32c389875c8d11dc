/*
 * Runs the map-location picker as a ride screen would. The start intent is captured from the map
 * screen, the picker is built from it, the map is dragged, and the confirm button sends back the
 * moved point. The result is then checked for its status, location and title.
 */
package com.jallador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.navigate.AddressItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditMapLocationTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /**
     * Each call dispatches one MotionEvent with the same down and event time; a drag takes several
     * calls.
     */
    private static void touch(android.view.View map, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A ride's pickup edited as the ride screens ask for it: the picked point comes back as "ai". */
    @Test
    public void pickupMovedOnTheMapComesBack() {
        main.startActivityForResult(new Intent(main, EditMapLocationActivity.class)
                .putExtra(EditMapLocationActivity.EXTRA_TITLE_ID, 4341)
                .putExtra(EditMapLocationActivity.EXTRA_ITEM_ID, "ride7")
                .putExtra(EditMapLocationActivity.EXTRA_IS_PICKUP, true)
                .putExtra(EditMapLocationActivity.EXTRA_PIN_LON, 34774000).putExtra(EditMapLocationActivity.EXTRA_PIN_LAT, 32083000)
                .putExtra(EditMapLocationActivity.EXTRA_CENTER_LON, 34774000).putExtra(EditMapLocationActivity.EXTRA_CENTER_LAT, 32083000)
                .putExtra(EditMapLocationActivity.EXTRA_RADIUS, 100)
                .putExtra(EditMapLocationActivity.EXTRA_QUESTION, "Pick up here?")
                .putExtra(EditMapLocationActivity.EXTRA_MODE, 1), 1006);
        // Robolectric only records startActivityForResult, so the picker is built from that
        // recorded intent.
        Intent sent = shadowOf(main).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(EditMapLocationActivity.class, sent).setup().get();
        TestSupport.idle();
        assertEquals("CARPOOL LOCATION PICKER TITLE PICKUP", ((TextView) picker.findViewById(R.id.reportPickerTitle)).getText().toString());
        // The address text shown here is later returned as the picked item's title.
        assertEquals("Dizengoff St 120", ((TextView) picker.findViewById(R.id.reportPickerAddress)).getText().toString());

        android.view.View map = picker.findViewById(R.id.reportPickerMap);
        // A drag 40 pixels to the left, from x 100 to 60, at a fixed y.
        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        touch(map, MotionEvent.ACTION_MOVE, 60, 100);
        touch(map, MotionEvent.ACTION_UP, 60, 100);
        TestSupport.idle();
        TextView button = (TextView) picker.findViewById(R.id.reportPickerButton);
        // The confirm button carries the EXTRA_QUESTION text.
        assertEquals("Pick up here?", button.getText().toString());
        button.performClick();
        TestSupport.idle();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        AddressItem picked = shadowOf(picker).getResultIntent().getParcelableExtra("ai");
        // The 40-pixel drag to the left is expected to add 40 * 5 = 200 to the pin's longitude.
        // Latitude stays the same because y never changed.
        assertEquals(34774000 + 40 * 5, picked.getLocationX());
        assertEquals(32083000, picked.getLocationY());
        assertEquals("Dizengoff St 120", picked.getTitle());
    }
}
