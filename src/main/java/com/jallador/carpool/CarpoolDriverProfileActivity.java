/*
 * Shows the driver's first name and work email as two settings rows. Their labels come from
 * display strings and their values from the carpool manager's profile.
 */
package com.jallador.carpool;

import android.os.Bundle;

import com.jallador.R;
import com.jallador.sharedui.models.CarpoolUserData;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/** The driver's carpool profile, opened from the account settings: first name and work email. */
public class CarpoolDriverProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carpool_driver_profile);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, 3108);
        // Null until the profile has first been received. The rows then keep their labels and show
        // no values.
        CarpoolUserData profile = CarpoolNativeManager.getInstance().getCarpoolProfileNTV();
        WazeSettingsView name = (WazeSettingsView) findViewById(R.id.carpoolProfileName);
        name.setText(DisplayStrings.DS_FIRST_NAME);
        WazeSettingsView email = (WazeSettingsView) findViewById(R.id.carpoolProfileEmail);
        email.setText(DisplayStrings.DS_CARPOOL_DRIVER_WORK_EMAIL);
        if (profile != null) {
            name.setValueText(profile.getFirstName());
            email.setValueText(profile.getEmail());
        }
    }
}
