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

    /** False while a dialog over the map takes the keyboard. */
    public static boolean imeEnabled = true;
    private com.jallador.profile.PasswordRecoveryDialog passwordRecovery;

    public void onDialogDismissed() {
        imeEnabled = true;
        passwordRecovery = null;
    }

    /** The engine asks the user to recover the account: the dialog gets the account's data. */
    public void openPasswordRecovery() {
        passwordRecovery = new com.jallador.profile.PasswordRecoveryDialog(this);
        passwordRecovery.show();
    }

    public com.jallador.profile.PasswordRecoveryDialog getPasswordRecovery() {
        return passwordRecovery;
    }

    @Override
    public void SetMyWazeData(com.jallador.mywaze.MyWazeAccount account) {
        if (passwordRecovery != null) {
            passwordRecovery.setAccountInfo(account);
        }
    }

    // The transportation partner on the map: its button, and the prompt that it is connected.
    private android.widget.ImageView transportationButton;
    private final LayoutManager layoutManager = new LayoutManager();

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Shows or hides the partner's map button with its icon; a click runs the listener. */
    public void setTransportationButton(boolean show, boolean bottomDock, android.graphics.drawable.Drawable icon,
            android.view.View.OnClickListener listener) {
        if (transportationButton == null) {
            transportationButton = new android.widget.ImageView(this);
            transportationButton.setId(R.id.transportationButton);
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            ((android.widget.FrameLayout) findViewById(R.id.mainLayout)).addView(transportationButton, params);
        }
        ((android.widget.FrameLayout.LayoutParams) transportationButton.getLayoutParams()).gravity =
                bottomDock ? android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL
                        : android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL;
        transportationButton.setImageDrawable(icon);
        transportationButton.setOnClickListener(listener);
        transportationButton.setVisibility(show ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** The map screen's layout: the prompt that tells the user a transportation partner connected. */
    public class LayoutManager {
        private android.widget.TextView transportationPrompt;

        public void onTransportationAppConnected(String appName, boolean hideButton) {
            if (transportationPrompt == null) {
                transportationPrompt = new android.widget.TextView(MainActivity.this);
                transportationPrompt.setId(R.id.transportationPrompt);
                ((android.widget.FrameLayout) findViewById(R.id.mainLayout)).addView(transportationPrompt);
            }
            transportationPrompt.setText(appName);
            setTransportationPromptShown(!hideButton);
        }

        public void setTransportationPromptShown(boolean shown) {
            if (transportationPrompt != null) {
                transportationPrompt.setVisibility(shown ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        }
    }
}
