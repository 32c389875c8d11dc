/*
 * Starts the app through its launcher, so the map screen opens with the launcher's intent and
 * engine config. It then checks that PickTimeDialog reports a time built from the index chosen on
 * its minute wheel.
 */
package com.jallador.sharedui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.jallador.FreeMapAppActivity;
import com.jallador.MainActivity;
import com.jallador.TestSupport;
import com.jallador.sharedui.dialogs.PickTimeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The time picker, opened on the map screen after the app's start, steps by the engine's config. */
@RunWith(RobolectricTestRunner.class)
public class TimePickersTest {
    private MainActivity map;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        // Location permission is granted before launch. The intent that the launcher then starts
        // is used to build the map screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FreeMapAppActivity launcher = Robolectric.buildActivity(FreeMapAppActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        TestSupport.idle();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        map = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void pickedTimeKeepsTheHourAndStepsTheMinutes() {
        final List<String> picked = new ArrayList<>();
        PickTimeDialog dialog = new PickTimeDialog(map, 8, 50, new PickTimeDialog.OnTimePickedListener() {
            @Override
            public void onTimePicked(int hour, int minute) {
                picked.add(hour + ":" + minute);
            }
        });
        dialog.show();
        // the minute wheel holds steps of config 66 (900 s): its second value is a quarter past
        ((android.widget.TimePicker) dialog.findViewById(com.jallador.sharedui.R.id.pickTimePicker1)).setCurrentMinute(1);
        dialog.findViewById(com.jallador.sharedui.R.id.pickTimeButton).performClick();
        TestSupport.idle();

        assertEquals("[8:15]", picked.toString());
    }
}
