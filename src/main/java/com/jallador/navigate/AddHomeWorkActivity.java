/*
 * Builds a page with a title and two rows, home and work. Tapping a row opens
 * AutocompleteSearchActivity in that row's search mode. The search override is turned on before
 * the search starts and turned off when any result comes back. A successful result fills the row
 * with the chosen address and sends its coordinate to CarpoolNativeManager.
 */
package com.jallador.navigate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/**
 * Sets home and work: each row searches a place (AutocompleteSearchActivity in the home or work
 * mode) and shows the address kept; the carpool servers get the coordinate.
 */
public class AddHomeWorkActivity extends BaseActivity {
    private WazeSettingsView homeRow;
    private WazeSettingsView workRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TitleBar title = new TitleBar(this);
        page.addView(title);
        title.init(this, DisplayStrings.DS_CARPOOL_BANNER_HOME_WORK_TITLE);
        // The arguments are a display-string id for the row title, the search mode, and the
        // request code. onActivityResult treats 78001 as home, so it must match here.
        homeRow = row(page, 4689, 3, 78001);
        workRow = row(page, 4690, 4, 78002);
        setContentView(page);
    }

    private WazeSettingsView row(LinearLayout page, final int titleDs, final int searchMode, final int requestCode) {
        WazeSettingsView row = new WazeSettingsView(this);
        row.setKeyText(DisplayStrings.displayString(titleDs));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The override stays on until onActivityResult clears it.
                DriveToNativeManager.setOverrideSearchActivityForOnboarding(true, searchMode);
                Intent intent = new Intent(AddHomeWorkActivity.this, AutocompleteSearchActivity.class);
                // The search mode and title id travel as extras for the search screen to read.
                intent.putExtra("SearchMode", searchMode);
                intent.putExtra("TitleDs", titleDs);
                startActivityForResult(intent, requestCode);
            }
        });
        page.addView(row);
        return row;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result check, so a cancelled or empty search also switches the
        // override off.
        DriveToNativeManager.setOverrideSearchActivityForOnboarding(false, 0);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A RESULT_OK with data must carry an AddressItem under "ai". Without one, item is null
        // and the next line throws.
        AddressItem item = data.getParcelableExtra("ai");
        // Any request code other than 78001 is treated as work.
        boolean home = requestCode == 78001;
        (home ? homeRow : workRow).setValueText(item.getAddress());
        // Latitude (Y) is passed before longitude (X), in micro-degrees.
        CarpoolNativeManager.getInstance().setHomeWorkCoordinate(home, item.getLocationY(), item.getLocationX());
    }
}
