/*
 * Shows the nickname step of sign-up and, when the screen is destroyed, logs in with the collected
 * username, password, nickname and pingable flag. Those values come from two sources: the intent
 * extras read in onCreate, and the profile settings requested in the constructor and delivered to
 * onProfileSettings. Whichever of the two writes last wins. The nickname field is checked with
 * validateNickname when it loses focus and again in onDestroy, so only valid text replaces the
 * stored nickname. Back is ignored, so the title bar's close button is the way out.
 */
package com.jallador.install;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.profile.ProfileLauncher;
import com.jallador.profile.WelcomeDoneActivity;
import com.jallador.view.title.TitleBar;

public class InstallNickNameActivity extends BaseActivity implements MyWazeNativeManager.ProfileSettingsListener {

    private NativeManager nativeManager = AppService.getNativeManager();
    private MyWazeNativeManager myWazeManager = MyWazeNativeManager.getInstance();
    private TextView nicknameView;

    /**
     * Last accepted nickname. An invalid edit is reverted to it, and it is what onDestroy sends if
     * the field holds invalid text.
     */
    private String nickname;
    private String username;
    private String password;
    private boolean pingable;

    /**
     * Asks for the stored profile with this activity as the listener, before onCreate has set up
     * any views.
     */
    public InstallNickNameActivity() {
        MyWazeNativeManager.getInstance().getProfileSettings(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nickname);

        // Closing opens WelcomeDoneActivity, logs the NICKNAME_NEXT event and ends this screen
        // with result code 3. Finishing then leads to onDestroy, which performs the login.
        View.OnClickListener onCloseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InstallNickNameActivity.this, WelcomeDoneActivity.class);
                startActivityForResult(intent, 0);
                NativeManager.getInstance().SignUplogAnalytics("NICKNAME_NEXT", null, null, false);
                setResult(3);
                finish();
            }
        };

        // In a right-to-left language the title is removed and re-added, which moves it to the
        // last position among the frame's children.
        if (nativeManager.getLanguageRtl()) {
            ViewGroup nicknameFrame = (ViewGroup)findViewById(R.id.nicknameFrame);
            View nicknameTitle = nicknameFrame.findViewById(R.id.nicknameTitle);
            nicknameFrame.removeView(nicknameTitle);
            nicknameFrame.addView(nicknameTitle);
        }

        ((TitleBar) findViewById(R.id.profileTitle)).setOnClickCloseListener(onCloseClickListener);
        (((TitleBar) findViewById(R.id.profileTitle))).init(this, nativeManager.getLanguageString(98), nativeManager.getLanguageString(485));
        (((TitleBar) findViewById(R.id.profileTitle))).showCloseButton();

        ((TextView) findViewById(R.id.nicknameTitle)).setText(nativeManager.getLanguageString(98));
        ((TextView) findViewById(R.id.nicknameExplainTitleText)).setText(nativeManager.getLanguageString(96));
        ((TextView) findViewById(R.id.nicknameExplainBodyText)).setText(nativeManager.getLanguageString(97));

        ((TextView) findViewById(R.id.nicknameExplainFooter)).setText(nativeManager.getLanguageString(931));

        nicknameView = (TextView) findViewById(R.id.nickname);
        // getting the nickname from the intent
        Bundle b = getIntent().getExtras();
        if (b != null) {
            nickname = b.getString("com.jallador.mywaze.nickname");
            if (nickname != null) {
                nicknameView.setText(nickname);
            }
            username = b.getString("com.jallador.mywaze.username");
            password = b.getString("com.jallador.mywaze.password");
            // getBoolean yields false when the extra is absent.
            pingable = b.getBoolean("com.jallador.mywaze.pingable");
        }

        // keep the last valid nickname, revert invalid input when focus leaves the field
        nicknameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when focus is lost. Valid text becomes the nickname. Invalid text is
                // replaced by the previous nickname, or left as is when no nickname is known yet.
                if(!hasFocus) {
                    if (myWazeManager.validateNickname(String.valueOf(nicknameView.getText())))
                        nickname = String.valueOf(nicknameView.getText());
                    else if (nickname != null) {
                        nicknameView.setText(nickname);
                    }
                }
            }
        });
    }

    @Override
    public void onProfileSettings(MyWazeNativeManager.ProfileSettings profileSettings) {
        username = profileSettings.username;
        password = profileSettings.password;
        nickname = profileSettings.nickname;
        pingable = profileSettings.pingable;
        nicknameView.setText(nickname);
    }

    @Override
    protected void onDestroy() {
        // store the nickname currently shown in the view, when valid
        if (myWazeManager.validateNickname(String.valueOf(nicknameView.getText())))
            nickname = String.valueOf(nicknameView.getText());
        // The activity is going away, so a failed login reopens the profile screen from whichever
        // activity is active at that moment.
        MyWazeNativeManager.LoginResultListener callback = new MyWazeNativeManager.LoginResultListener() {
            @Override
            public void onResult(boolean bConn) {
                if (!bConn)
                    ProfileLauncher.launchProfile(AppService.getActiveActivity(), true);
            }
        };
        myWazeManager.doLoginOk(username, password, nickname, pingable, callback);
        super.onDestroy();
    }

    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
