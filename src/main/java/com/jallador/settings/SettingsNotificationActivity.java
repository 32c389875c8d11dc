package com.jallador.settings;

import android.os.Bundle;

import com.jallador.AppService;
import com.jallador.R;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.mywaze.MyWazeNativeManager.GroupsListener;
import com.jallador.view.web.SimpleWebActivity;

public class SettingsNotificationActivity extends SimpleWebActivity implements GroupsListener {

    public MyWazeNativeManager nativeManager = MyWazeNativeManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.notifications);
        // This only starts the fetch; the page loads once openUrl is called back.
        openSettingsUrl(0, 0);
    }

    @Override
    public void openSettingsUrl(int id, int cookie) {
        nativeManager.getNotificationSettingsUrl(this, id, cookie);
    }

    @Override
    public void openUrl(String url) {
        loadUrl(url);
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        boolean handled = true;
        if (url == null || !url.startsWith("navapp://")) {
            handled = super.shouldOverrideUrl(url);
        } else if (!AppService.getNativeManager().UrlHandler(url, true)) {
            loadUrl(url);
        }
        return handled;
    }


    @Override
    protected boolean allowsZoom() {
        return false;
    }

    @Override
    protected void onDestroy() {
        SettingsNativeManager.getInstance().getNotificationPreferences();
        super.onDestroy();
    }
}
