/*
 * Shows the planned drives as a list of title and arrival time, fetched from the engine each time
 * the screen resumes. A tap passes that drive's AddressItem to PlannedDriveActivity and starts it
 * for a result. The drives field holds the array from the last load, and row positions index into
 * it, so rows and drives must keep the same order.
 */
package com.jallador.planned_drive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallador.R;
import com.jallador.navigate.AddressItem;
import com.jallador.navigate.DriveToNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

import java.text.DateFormat;
import java.util.Date;

/**
 * The planned drives, from the side menu: each with its place and arrival time. Picking one opens
 * its options again to plan it anew.
 */
public class PlannedDriveListActivity extends BaseActivity {
    /**
     * Each load replaces this array, and the adapter is built from the same array, so a click
     * position always names the drive shown in that row.
     */
    private AddressItem[] drives = new AddressItem[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planned_drive_list);
        ((TextView) findViewById(R.id.plannedDriveListTitle)).setText(DisplayStrings.displayString(4395));
        ListView list = (ListView) findViewById(R.id.plannedDriveList);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlannedDriveActivity.setAddressItem(drives[position]);
                startActivityForResult(new Intent(PlannedDriveListActivity.this, PlannedDriveActivity.class), 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate rebuilds the list each time the screen comes back
        // to the front, such as when PlannedDriveActivity finishes.
        DriveToNativeManager.getInstance().getPlannedDrives(new DriveToNativeManager.AddressItemsListener() {
            @Override
            public void onComplete(AddressItem[] addressItems) {
                drives = addressItems;
                DateFormat format = android.text.format.DateFormat.getTimeFormat(PlannedDriveListActivity.this);
                String[] rows = new String[drives.length];
                for (int i = 0; i < rows.length; i++) {
                    // plannedArrival is taken as seconds, and Date wants milliseconds: 1800 gives
                    // 1,800,000 ms. The time format follows the device's 12- or 24-hour setting.
                    rows[i] = drives[i].getTitle() + "  " + format.format(new Date(drives[i].plannedArrival * 1000));
                }
                ((ListView) findViewById(R.id.plannedDriveList)).setAdapter(new ArrayAdapter<>(PlannedDriveListActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
