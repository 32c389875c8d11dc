/*
 * Shows a profile screen with a phone-registration entry and a log-out entry, and passes results
 * of the screens it launches back to its own caller. Tapping the phone entry opens a
 * PhoneRegisterHelper chooser whose callbacks lead to social login or to PhoneRegisterActivity.
 * The phoneRegisterHelper field is set when the chooser opens and cleared in its onDismissed
 * callback. Back handling, saved state and the status-bar color all follow that field.
 */
package com.jallador.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.sharedui.views.SettingsTitleText;
import com.jallador.install.SignUpWelcomeActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.phone.PhoneRegisterActivity;
import com.jallador.phone.PhoneRegisterHelper;
import com.jallador.social.login.FacebookLoginManager;
import com.jallador.sharedui.views.WazeSettingsView;
import com.jallador.view.text.WazeTextView;
import com.jallador.view.title.TitleBar;

public class TempUserProfileActivity extends BaseActivity {

    /**
     * Bundle key recording only that the chooser was open, so it can be reopened after the
     * activity is recreated.
     */
    private static final String SHOW_REGISTER = "show_register";

    private NativeManager nativeManager;
    private MyWazeNativeManager myWazeNativeManager;

    /**
     * Non-null only while the chooser is on screen; showPhoneRegistration checks it, so a second
     * tap cannot stack a second chooser.
     */
    private PhoneRegisterHelper phoneRegisterHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nativeManager = NativeManager.getInstance();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.temp_user_profile);

        myWazeNativeManager = MyWazeNativeManager.getInstance();
        myWazeNativeManager.getMyWazeData(TempUserProfileActivity.this);

        nativeManager.SuggestUserNameInit();

        ((TitleBar) findViewById(R.id.myProfileTitle)).init(this, 698);
        ((TitleBar) findViewById(R.id.myProfileTitle)).setOnClickCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the title bar reports RESULT_OK, as a successful social login
                // does.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        ((WazeTextView) findViewById(R.id.myProfileYourPhotoText)).setText(nativeManager.getLanguageString(1353));

        // Phone #
        ((SettingsTitleText) findViewById(R.id.myProfileLoginTitle)).setText(nativeManager.getLanguageString(105));
        ((WazeSettingsView) findViewById(R.id.myProfilePhone)).setText(nativeManager.getLanguageString(911));
        findViewById(R.id.myProfilePhone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhoneRegistration();
            }
        });

        ((SettingsTitleText) findViewById(R.id.myProfileLoginTitle)).setText(nativeManager.getLanguageString(1142));
        ((WazeSettingsView) findViewById(R.id.myProfileLogOutButton)).setText(nativeManager.getLanguageString(1354));
        findViewById(R.id.myProfileLogOutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging out closes this screen and starts SignUpWelcomeActivity with request
                // code 1.
                finish();
                Intent intent = new Intent(TempUserProfileActivity.this, SignUpWelcomeActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the chooser is open, back only dismisses it. The field is cleared later by
        // onDismissed, not here, and once it is null back leaves the screen normally.
        if (phoneRegisterHelper != null) {
            phoneRegisterHelper.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child's RESULT_OK is passed on as RESULT_OK and the custom code 3 as RESULT_CANCELED,
        // and this screen closes either way. Since RESULT_OK is -1, the two branches never both
        // run, and any other code leaves the screen open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (resultCode == 3) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(phoneRegisterHelper != null) {
            outState.putBoolean(SHOW_REGISTER, true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            // A missing key reads as false, so the chooser reappears only if it was open when
            // state was saved.
            if(savedInstanceState.getBoolean(SHOW_REGISTER, false)) {
                showPhoneRegistration();
            }
        }
    }

    private void showPhoneRegistration() {

        if (phoneRegisterHelper == null) {
            // setStatusBarColor exists only from API 21, so older devices keep their bar color; on
            // newer ones it turns black while the chooser is shown.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }

            phoneRegisterHelper = PhoneRegisterHelper.show(TempUserProfileActivity.this, new PhoneRegisterHelper.PhoneRegisterListener() {
                @Override
                public void onFacebookSelected() {
                    signUpWithFacebook();
                }

                @Override
                public void onPhoneSelected() {
                   openPhoneRegister();
                }

                @Override
                public void onDismissed() {
                    // Clearing the field lets the next tap open a new chooser and makes back leave
                    // the screen again; the status bar goes back to BlueDeep.
                    phoneRegisterHelper = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TempUserProfileActivity.this.getWindow().setStatusBarColor(TempUserProfileActivity.this.getResources()
                                .getColor(R.color.BlueDeep));
                    }
                }
            });
        }
    }

    private void signUpWithFacebook() {
        FacebookLoginManager.getInstance().login(this, FacebookLoginManager.LoginAction.SetToken, true, true,"SIGN_UP", new FacebookLoginManager.LoginCallback() {
            @Override
            public void onResult(boolean status) {
                // On failure nothing happens and the screen stays open. On success any registered
                // sign-up listener is told the method was "FB" before RESULT_OK is returned.
                if (status){
                    if (AppService.getSignUpListener() != null) {
                        AppService.getSignUpListener().onSignUp("FB");
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    private void openPhoneRegister() {
        // Closes this screen and opens PhoneRegisterActivity with request code 1111, a register
        // type of 1 and the reason "UPDATE".
        finish();
        Intent intent = new Intent(TempUserProfileActivity.this, PhoneRegisterActivity.class);
        intent.putExtra("type_of_register", 1);
        intent.putExtra("fon_shon_rea_son", "UPDATE");
        startActivityForResult(intent, 1111);
    }
}
