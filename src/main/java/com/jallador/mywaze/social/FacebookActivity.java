package com.jallador.mywaze.social;

import android.os.Bundle;
import android.view.View;

import com.jallador.R;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.social.login.FacebookLoginManager;
import com.jallador.strings.DisplayStrings;
import com.jallador.ui.BaseActivity;
import com.jallador.view.title.TitleBar;

/**
 * The connected Facebook account: its name, and a row that disconnects it. Closing after a
 * disconnect answers 6563, which makes the social and account settings reload the Facebook row.
 */
public class FacebookActivity extends BaseActivity {

    /** A row's click that logs in with Facebook; the callback hears the login's answer. */
    public static View.OnClickListener getLoginClickListener(final String source,
            final FacebookLoginManager.LoginCallback callback) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookLoginManager.login(source, callback);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_settings);
        ((TitleBar) findViewById(R.id.theTitleBar)).init(this, DisplayStrings.DS_FACEBOOK);
        final WazeSettingsView name = (WazeSettingsView) findViewById(R.id.facebookName);
        name.setText(DisplayStrings.DS_FACEBOOK);
        MyWazeNativeManager.getFacebookSettings(new MyWazeNativeManager.FacebookSettingsListener() {
            @Override
            public void onFacebookSettings(MyWazeNativeManager.FacebookSettings settings) {
                name.setValueText(settings.name);
            }
        });
        WazeSettingsView disconnect = (WazeSettingsView) findViewById(R.id.facebookDisconnect);
        disconnect.setText(DisplayStrings.DS_DISCONNECT_FROM_FACEBOOK);
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookLoginManager.getInstance().disconnect();
                setResult(6563);
                finish();
            }
        });
    }
}
