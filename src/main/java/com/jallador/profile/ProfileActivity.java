/*
 * Profile screen that shows the stored user name and password and submits them again when it is
 * destroyed. Settings are requested from MyWazeNativeManager when the object is built, and they
 * arrive through onProfileSettings. That callback fills the text fields and also keeps the
 * nickname and pingable flag, which are not shown on screen. In onDestroy the edited fields and
 * the kept values go to doLoginOk, and a failure reopens the profile screen.
 */
package com.jallador.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.mywaze.MyWazeNativeManager.LoginResultListener;
import com.jallador.mywaze.MyWazeNativeManager.ProfileSettings;
import com.jallador.mywaze.MyWazeNativeManager.ProfileSettingsListener;
import com.jallador.view.title.TitleBar;

public class ProfileActivity extends BaseActivity implements
		ProfileSettingsListener {

	private TextView userNameView;
	private TextView passwordView;
	private String userNameValue;
	private String passwordValue;
	/**
	 * Kept only to be sent back unchanged in onDestroy, since this screen has no nickname field.
	 */
	private String nickname;
	private boolean pingable;

	private NativeManager nativeManager = AppService.getNativeManager();
	private MyWazeNativeManager wazeManager = MyWazeNativeManager.getInstance();
	
	
    public ProfileActivity() {

        // The request runs in the constructor, before onCreate has found userNameView and
        // passwordView.
        wazeManager.getProfileSettings(this);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		((TitleBar) findViewById(R.id.profileTitle)).init(this, 705);

		((TextView) findViewById(R.id.userNameTitle))
				.setText(nativeManager.getLanguageString(658));
		((TextView) findViewById(R.id.passwordTitle))
				.setText(nativeManager.getLanguageString(528));
		((TextView) findViewById(R.id.ProfileBodyText))
				.setText(nativeManager.getLanguageString(927));

		userNameView = (TextView) findViewById(R.id.userName);
		passwordView = (TextView) findViewById(R.id.password);
	}

	@Override
	public void onProfileSettings(ProfileSettings result) {
		userNameValue = result.username;
		passwordValue = result.password;
		nickname = result.nickname;
		pingable = result.pingable;
		// Null values leave the fields as they are rather than setting empty text.
		if (userNameValue != null)
			userNameView.setText(userNameValue);
		if (passwordValue != null)
			passwordView.setText(passwordValue);
	}

	@Override
	protected void onDestroy() {
		// Whatever the fields hold now is submitted, so any edit made on this screen is saved when
		// it closes.
		userNameValue = String.valueOf(userNameView.getText());
		passwordValue = String.valueOf(passwordView.getText());

		LoginResultListener listener = new LoginResultListener() {

			@Override
			public void onResult(boolean success) {
				if (!success) {
					ProfileLauncher.launchProfile(AppService.getAppContext(), true);
				}
			}
		};
		wazeManager.doLoginOk(userNameValue, passwordValue, nickname, pingable,
				listener);

		// The base class is called last, after the views have been read and the login has been
		// sent.
		super.onDestroy();
	}
}
