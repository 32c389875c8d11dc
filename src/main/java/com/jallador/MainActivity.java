package com.jallador;

import android.os.Bundle;

import com.jallador.ui.BaseActivity;

/** The map screen, opened by the launcher once the engine has started. */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
    }

    private PopupHost popupHost;

    /** The layer over the map that popups and side menus hang on. */
    public PopupHost getPopupHost() {
        if (popupHost == null) {
            popupHost = new PopupHost(this, (android.widget.FrameLayout) findViewById(R.id.mainLayout));
        }
        return popupHost;
    }
}
