/*
 * Shows the final sign-up screen. Its close button is the only way out, because back is ignored.
 * Closing logs a completion event, flushes analytics and finishes with the custom result code 3.
 */
package com.jallador.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.install.InstallNativeManager;
import com.jallador.view.title.TitleBar;

public class WelcomeDoneActivity extends BaseActivity {

    /**
     * Taken from AppService when the object is constructed, before onCreate; the analytics calls
     * below use NativeManager.getInstance() instead.
     */
    private NativeManager nativeManager = AppService.getNativeManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_done);

        TitleBar title = (TitleBar) findViewById(R.id.theTitleBar);
        title.init(this, nativeManager.getLanguageString(1050));
        title.setCloseText(nativeManager.getLanguageString(373));
        title.showCloseButton();
        title.setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSignUp();
            }
        });

        ((TextView) findViewById(R.id.text1)).setText(nativeManager.getLanguageString(1051));
        ((TextView) findViewById(R.id.text2)).setText(nativeManager.getLanguageString(986));
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this screen
    }

    private void finishSignUp() {
        // The event name depends on the installation check: START_DONE for a clean installation,
        // SOCIAL_UPGRADE_DONE otherwise.
        if(InstallNativeManager.IsCleanInstallation()) {
            NativeManager.getInstance().SignUplogAnalytics("START_DONE", null, null, false);
        } else {
            NativeManager.getInstance().SignUplogAnalytics("SOCIAL_UPGRADE_DONE", null, null, false);
        }

        NativeManager.getInstance().logAnalyticsFlush();
        // Result code 3 is not a standard Activity code, so callers must check for it by value.
        setResult(3);
        finish();
    }
}
