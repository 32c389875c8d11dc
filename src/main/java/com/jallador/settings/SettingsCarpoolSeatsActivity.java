/*
 * Lets the driver pick 1 to 4 offered seats on the shared carpool page frame. show draws one row
 * per count, marks the count CarpoolNativeManager reports, and a tap stores the new count and
 * redraws the rows.
 */
package com.jallador.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;

/** The seats the driver offers riders, 1 to 4; the chosen row is marked and kept by the servers. */
public class SettingsCarpoolSeatsActivity extends BaseActivity {
    /**
     * SettingsCarpoolActivity uses this same id for its row label, so that row and this page's
     * title show the same string.
     */
    static final int TITLE = DisplayStrings.DS_RW_SETTINGS_AVAILABLE_SEATS_ITEM;
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows = SettingsCarpoolActivity.buildPage(this, TITLE);
        show();
    }

    private void show() {
        rows.removeAllViews();
        // A count outside 1 to 4 leaves every row unmarked.
        int seats = CarpoolNativeManager.getInstance().getAvailableSeats();
        for (int i = 1; i <= 4; i++) {
            final int count = i;
            SettingsCarpoolActivity.addRow(rows, DisplayStrings.displayStringF(DisplayStrings.DS_RW_SETTINGS_AVAILABLE_SEATS_PD, i),
                    i == seats ? "\u2713" : null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CarpoolNativeManager.getInstance().setAvailableSeats(count);
                            // Redrawing reads the count back, so the mark moves to the tapped row
                            // once getAvailableSeats reports the value just set.
                            show();
                        }
                    });
        }
    }
}
