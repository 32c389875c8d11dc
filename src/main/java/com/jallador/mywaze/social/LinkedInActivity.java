/*
 * Shows the LinkedIn row from the settings passed in the intent, then lets the user connect or
 * disconnect it. Each tap changes the account through SignInService and MyWazeNativeManager, then
 * rebuilds the row through show.
 */
package com.jallador.mywaze.social;

import android.os.Bundle;
import android.view.View;

import com.jallador.R;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.signin.SignInService;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/**
 * The LinkedIn account (extra "com.jallador.mywaze.linkedinsettings"): its name when connected,
 * and a row that connects it through LinkedIn's sign-in, or disconnects it.
 */
public class LinkedInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkedin_settings);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, DisplayStrings.DS_DRIVER_PROFILE_LINKEDIN_TITLE);
        MyWazeNativeManager.LinkedinSettings settings = (MyWazeNativeManager.LinkedinSettings)
                getIntent().getSerializableExtra("com.jallador.mywaze.linkedinsettings");
        // Missing settings and a logged-out account both lead to a null name, which puts the row
        // in connect mode.
        show(settings != null && settings.loggedIn ? settings.name : null);
    }

    /**
     * A null name means not connected. Each call replaces the row's text, value and click handler,
     * so the row always acts on the state it last displayed.
     */
    private void show(final String name) {
        final WazeSettingsView row = (WazeSettingsView) findViewById(R.id.linkedinAccount);
        row.setText(name != null ? DisplayStrings.displayString(DisplayStrings.DS_DISCONNECT_FROM_LINKEDIN)
                : DisplayStrings.displayString(DisplayStrings.DS_DRIVER_PROFILE_LINKEDIN_ADD));
        row.setValueText(name != null ? name : DisplayStrings.displayString(DisplayStrings.DS_DRIVER_PROFILE_LINKEDIN_DISCONNECTED));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name != null) {
                    // Signs out before clearing the stored account, then redraws the row in
                    // connect mode.
                    SignInService.signOut("LinkedIn");
                    MyWazeNativeManager.getInstance().setLinkedinAccount(null);
                    show(null);
                } else if (SignInService.signIn("LinkedIn") != null) {
                    // The stored account name and the displayed name both come from
                    // SignInService.getUserName, which is asked once for each.
                    MyWazeNativeManager.getInstance().setLinkedinAccount(SignInService.getUserName("LinkedIn"));
                    show(SignInService.getUserName("LinkedIn"));
                } else {
                    // Only the value text changes, so the row stays in connect mode and the next
                    // tap tries again.
                    row.setValueText(DisplayStrings.displayString(DisplayStrings.DS_COULD_NOT_CONNECT_WITH_LINKEDIN__TRY_AGAIN_LATER_));
                }
            }
        });
    }
}
