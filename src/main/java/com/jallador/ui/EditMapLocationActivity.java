/*
 * Screen that hosts a location picker. onCreate lays a ReportFragment into an empty container and
 * configures it from intent extras keyed by this class's name. onLocationResult is called back
 * with the picked point, returns it to the caller as an AddressItem and closes the screen. Callers
 * may use either the arg* keys or the EXTRA_* aliases, which hold the same strings.
 */
package com.jallador.ui;

import android.content.Intent;
import android.os.Bundle;

import com.jallador.R;
import com.jallador.navigate.AddressItem;
import com.jallador.reports.ReportFragment;

public class EditMapLocationActivity extends BaseActivity implements ReportFragment.LocationListener{
    /**
     * Every extra key is prefixed with the fully qualified class name so it cannot clash with
     * other extras. For example, the title key is
     * com.jallador.ui.EditMapLocationActivity.arg.title.
     */
    private static final String keyPrefix = EditMapLocationActivity.class.getName();


    public static final String argTitle = keyPrefix + ".arg.title";
    public static final String argHint = keyPrefix + ".arg.hint";
    public static final String argButton = keyPrefix + ".arg.button";
    public static final String argType = keyPrefix + ".arg.type";
    public static final String argCenterLon = keyPrefix + ".arg.center_lon";
    public static final String argCenterLat = keyPrefix + ".arg.center_lat";
    public static final String argRadius = keyPrefix + ".arg.radius";
    public static final String argLon = keyPrefix + ".arg.lon";
    public static final String argLat = keyPrefix + ".arg.lat";
    public static final String argPinName = keyPrefix + ".arg.pin_name";
    public static final String argRideId = keyPrefix + ".arg.ride_id";
    public static final String argPin2Lon = keyPrefix + ".arg.pin2_lon";
    public static final String argPin2Lat = keyPrefix + ".arg.pin2_lat";
    public static final String argPin2Name = keyPrefix + ".arg.pin2_name";
    public static final String argShowRadius = keyPrefix + ".arg.show_radius";
    public static final String argIsPickup = keyPrefix+".arg.is_pickup";

    // The names the ride screens put the same extras under.
    public static final String EXTRA_TITLE_ID = argTitle;
    /**
     * Each alias is the same string as its arg* constant, so onCreate reads an intent filled with
     * EXTRA_* keys just the same. Some names differ in meaning: EXTRA_QUESTION feeds the button
     * text, EXTRA_SUBTITLE the hint and EXTRA_MODE the type.
     */
    public static final String EXTRA_ITEM_ID = argRideId;
    public static final String EXTRA_IS_PICKUP = argIsPickup;
    public static final String EXTRA_PIN_IMAGE = argPinName;
    public static final String EXTRA_PIN_LON = argLon;
    public static final String EXTRA_PIN_LAT = argLat;
    public static final String EXTRA_ORIGINAL_PIN_IMAGE = argPin2Name;
    public static final String EXTRA_ORIGINAL_LON = argPin2Lon;
    public static final String EXTRA_ORIGINAL_LAT = argPin2Lat;
    public static final String EXTRA_CENTER_LON = argCenterLon;
    public static final String EXTRA_CENTER_LAT = argCenterLat;
    public static final String EXTRA_RADIUS = argRadius;
    public static final String EXTRA_SUBTITLE = argHint;
    public static final String EXTRA_QUESTION = argButton;
    public static final String EXTRA_MODE = argType;

    public static final String retLocation = keyPrefix + ".ret.location";
    public static final String retAi = keyPrefix + ".ret.ai";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity_empty);

        // The picker is a view of its own (the report form's class), laid into the container.
        ReportFragment reportFragment = new ReportFragment(this);
        ((android.view.ViewGroup) findViewById(R.id.container)).addView(reportFragment);

        // The picker is configured from the intent every time, including after recreation.
        Intent intent = getIntent();
        // A missing int extra defaults to 0 and a missing string to null, so the picker receives
        // those values when a caller leaves a key out.
        reportFragment.setTitle(intent.getIntExtra(argTitle, 0));
        reportFragment.setHint(intent.getStringExtra(argHint));
        reportFragment.setButtonText(intent.getStringExtra(argButton));
        reportFragment.setType(intent.getIntExtra(argType, 0));
        // When argShowRadius is absent the radius is shown, using argRadius (default 0). When it
        // is false, -1 is passed whatever argRadius holds.
        boolean showRadius = intent.getBooleanExtra(argShowRadius, true);
        reportFragment.setLocation(intent.getIntExtra(argLon, 0), intent.getIntExtra(argLat, 0));
        int centerLon = intent.getIntExtra(argCenterLon, 0);
        int centerLat = intent.getIntExtra(argCenterLat, 0);
        // A radius of -1 hides the radius circle
        if (showRadius)
            reportFragment.setCenterAndRadius(centerLon, centerLat, intent.getIntExtra(argRadius, 0));
        else
            reportFragment.setCenterAndRadius(centerLon, centerLat, -1);
        reportFragment.setPinName(intent.getStringExtra(argPinName));
        reportFragment.setRideId(intent.getStringExtra(argRideId));
        // The second pin takes its coordinates and name from the pin2 extras; with none given it
        // gets 0, 0 and a null name.
        reportFragment.setSecondPin(intent.getIntExtra(argPin2Lon, 0), intent.getIntExtra(argPin2Lat, 0), intent.getStringExtra(argPin2Name));
        reportFragment.setIsPickup(intent.getBooleanExtra(argIsPickup, false));
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Only lon, lat and name come from the picked location; the remaining six AddressItem
        // fields are null.
        AddressItem addressItem = new AddressItem(locationResult.lon, locationResult.lat, locationResult.name, null, null, null, null, null, null);
        Intent intent = new Intent();
        intent.putExtra("ai", addressItem);
        
        // RESULT_OK and the item go back to the caller's onActivityResult, and finish closes the
        // picker straight after.
        setResult(RESULT_OK, intent);
        finish();
    }
}
