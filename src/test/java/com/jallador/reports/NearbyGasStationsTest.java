/*
 * Runs the nearby gas stations screen in both modes, chosen by its intent. Opened by the main
 * screen's layout manager, it lists the engine's stations and opens the price update for the one
 * tapped. Given a parcelable list under nearby_stations, it returns the index tapped. Screens are
 * built from recorded intents, and results are fed back by hand.
 */
package com.jallador.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jallador.MainActivity;
import com.jallador.R;
import com.jallador.TestSupport;
import com.jallador.engine.NativeEngine;
import com.jallador.navigate.NearbyStation;
import com.jallador.settings.SettingsValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The gas stations near the user: searched by the engine to update a price, or given to pick one. */
@RunWith(RobolectricTestRunner.class)
public class NearbyGasStationsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        main = TestSupport.startApp();
    }

    /**
     * Gets the row view for the position from the adapter and performs an item click, using the
     * position as the id as well. The list is never laid out in these tests, so this click does
     * not depend on rows existing on screen.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void searchModeListsTheEngineStationsAndOpensThePriceUpdate() {
        main.getLayoutManager().openGasPriceUpdate();
        Intent open = shadowOf(main).getNextStartedActivity();
        NearbyGasStationsActivity activity = Robolectric.buildActivity(NearbyGasStationsActivity.class, open).setup().get();
        TestSupport.idle();
        ListView list = (ListView) activity.findViewById(R.id.settingsValueList);
        // The engine has two stations; the second, at index 1, is the one updated below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bridge Gas", ((SettingsValue) list.getAdapter().getItem(1)).display);

        click(list, 1);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdatePriceActivity.class.getName(), update.getComponent().getClassName());
        // The update screen receives the station's index in the engine's list, 1 here.
        assertEquals(1, update.getIntExtra("index", -1));

        // The new price goes to the engine; the confirmed update closes the list too.
        UpdatePriceActivity price = Robolectric.buildActivity(UpdatePriceActivity.class, update).setup().get();
        // The price field has no id. It is the first child of the first view in the content frame,
        // and its hint names the fuel type.
        EditText regular = (EditText) ((ViewGroup) ((ViewGroup) price.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("regular", regular.getHint().toString());
        regular.setText("7.25");
        price.findViewById(R.id.updatePriceSend).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(price).getResultCode());
        // The price is stored on the station at the same index, under the hint's key.
        assertEquals(7.25, NativeEngine.get().alerts().getStations().get(1).prices.get("regular"), 0.001);
        // Returning OK from the update to the list closes the list as well.
        shadowOf(activity).receiveResult(update, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickModeReturnsThePickedStation() {
        ArrayList<NearbyStation> given = new ArrayList<>();
        given.add(new NearbyStation("North Fuel", "12 Herzl St", "category_gas"));
        given.add(new NearbyStation("Comet", "1 Main St", "category_gas"));
        Intent intent = new Intent(main, NearbyGasStationsActivity.class).putParcelableArrayListExtra("nearby_stations", given);
        NearbyGasStationsActivity activity = Robolectric.buildActivity(NearbyGasStationsActivity.class, intent).setup().get();
        // In pick mode a tap ends the screen with OK and puts the tapped position under selection.
        click((ListView) activity.findViewById(R.id.settingsValueList), 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("selection", -1));
    }
}
