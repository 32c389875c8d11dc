package com.jallador;

import android.os.Bundle;

import com.jallador.ui.BaseActivity;
import com.jallador.voice.AsrDialogView;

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

    /** Where the listening overlay hangs while it is up: the back key goes to it first. */
    public static class VoiceHost {
        private AsrDialogView voiceView;

        public void attach(AsrDialogView view) {
            voiceView = view;
        }

        public void onVoiceClosed() {
            voiceView = null;
        }
    }

    private final VoiceHost voiceHost = new VoiceHost();

    public VoiceHost getVoiceHost() {
        return voiceHost;
    }

    @Override
    public void onBackPressed() {
        if (voiceHost.voiceView != null) {
            voiceHost.voiceView.handleBack();
            return;
        }
        super.onBackPressed();
    }
}
