/*
 * Robolectric test that sets a parking spot and opens the screen for moving it. It drags that
 * screen's map with synthetic touch events, closes the screen, and checks the result code and the
 * stored spot. The touch helper sends each event straight to the map view, so the drag goes
 * through the map's own touch handling.
 */
package com.jallador.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.navigate.AddressItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkingUpdateLocationTest {
    @Before
    public void setUp() {
        TestSupport.freshProcess();
        TestSupport.startApp();
    }

    private static void touch(MapView map, int action, float x, float y) {
        // Down time and event time are both taken from the uptime clock, with metaState 0, so the
        // map only acts on the action and the coordinates.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingTheMapMovesTheParkingSpot() {
        // The spot starts at x 34768000, y 32079000.
        NativeManager.getInstance().setParking(34768000, 32079000, 0, true, "", false);
        TestSupport.idle();
        ParkingUpdateLocationActivity screen = Robolectric.buildActivity(ParkingUpdateLocationActivity.class).setup().get();
        TestSupport.idle();

        MapView map = (MapView) screen.findViewById(R.id.updateParkingLocationMap);
        // A drag from x 100 to x 60 on the same row must raise the spot's x above 34768000 and
        // leave y at 32079000.
        touch(map, MotionEvent.ACTION_DOWN, 100, 100);
        touch(map, MotionEvent.ACTION_MOVE, 60, 100);
        touch(map, MotionEvent.ACTION_UP, 60, 100);
        TestSupport.idle();
        screen.findViewById(R.id.titleBarCloseButton).performClick();
        TestSupport.idle();

        assertTrue(screen.isFinishing());
        // Closing the screen after the drag finishes it with result code 8.
        assertEquals(8, shadowOf(screen).getResultCode());
        AddressItem parking = NativeManager.getInstance().getParkingLocation();
        assertTrue(parking.getLocationX() > 34768000);
        assertEquals(32079000, parking.getLocationY());
    }
}
