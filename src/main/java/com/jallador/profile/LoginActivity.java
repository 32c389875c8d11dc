/*
 * Login form that collects a user name, password and nickname, then submits them through
 * MyWazeNativeManager.doLoginOk. The nickname and pingable flag may arrive as intent extras. Focus
 * listeners keep the nickname in step with what the user types. Both the done button and the back
 * key run doLogin, which sends the login and closes the screen at once. A failed login reported
 * later through the listener reopens the profile screen.
 */
package com.jallador.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.mywaze.MyWazeNativeManager.LoginResultListener;
import com.jallador.view.button.AutoResizeTextButton;

public class LoginActivity extends BaseActivity {

	/**
	 * Last nickname that passed validation; it is restored into the field when an invalid one is
	 * typed.
	 */
	private String nickname;
	/**
	 * Comes from the intent extras and stays false when no extras are supplied; it is passed
	 * unchanged to doLoginOk.
	 */
	private boolean pingable;
	private String userNameValue;
	private String passwordValue;

	private TextView nicknameView;
	private TextView userNameView;
	private TextView passwordView;

	private AutoResizeTextButton doneButton;

	private NativeManager nativeManager = AppService.getNativeManager();
	private MyWazeNativeManager wazeManager = MyWazeNativeManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		doneButton = (AutoResizeTextButton) findViewById(R.id.doneButton);
		doneButton.setText(nativeManager.getLanguageString(373));
		// Done and back (see onBackPressed) both end in doLogin, so leaving this screen always
		// submits the form.
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doLogin();
			}
		});

		((TextView) findViewById(R.id.titleBar))
				.setText(nativeManager.getLanguageString(1162));
		((TextView) findViewById(R.id.userNameTitle))
				.setText(nativeManager.getLanguageString(657));
		((TextView) findViewById(R.id.passwordTitle))
				.setText(nativeManager.getLanguageString(528));
		((TextView) findViewById(R.id.nicknameTitle))
				.setText(nativeManager.getLanguageString(98));

		userNameView = (TextView) findViewById(R.id.userName);
		passwordView = (TextView) findViewById(R.id.password);
		nicknameView = (TextView) findViewById(R.id.nickname);

		Bundle extras = getIntent().getExtras();
		// Without extras the nickname stays null, so the first user name entered becomes the
		// nickname.
		if (extras != null) {
			nickname = extras
					.getString("com.jallador.mywaze.nickname");
			if (nickname != null)
				nicknameView.setText(nickname);
			pingable = extras
					.getBoolean("com.jallador.mywaze.pingable");
		}
		nicknameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Example: with "Road" kept and "x" typed, an invalid "x" is replaced by "Road";
				// if nothing was kept yet, the invalid text is left in the field.
				if (!hasFocus) {
					// Keep a valid nickname, otherwise restore the previous one
					if (wazeManager.validateNickname(String
							.valueOf(nicknameView.getText())))
						nickname = String.valueOf(nicknameView.getText());
					else if (nickname != null)
						nicknameView.setText(nickname);
				}
			}
		});

		userNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Default the nickname to the user name when none is set
					if (nickname == null || nickname.length() == 0) {
						nickname = String.valueOf(userNameView.getText());
						nicknameView.setText(nickname);
					}
				}
			}
		});
	}

	/**
	 * Back does not simply close the screen; it submits whatever is in the fields, even if they
	 * are empty.
	 */
	@Override
	public void onBackPressed() {
		doLogin();
	}

	private void doLogin() {
		userNameValue = String.valueOf(userNameView.getText());
		passwordValue = String.valueOf(passwordView.getText());
		// Uses the field as it stands when valid, otherwise the last value kept by the focus check.
		String typedNickname = String.valueOf(nicknameView.getText());
		if (wazeManager.validateNickname(typedNickname))
			nickname = typedNickname;

		LoginResultListener listener = new LoginResultListener() {

			@Override
			public void onResult(boolean success) {
				// Only failure is handled; the true argument is passed through to ProfileLauncher
				// unchanged.
				if (!success) {
					ProfileLauncher.launchProfile(AppService.getAppContext(), true);
				}
			}
		};
		wazeManager.doLoginOk(userNameValue, passwordValue, nickname, pingable,
				listener);
		// The result is set and the screen closed without waiting on the listener, so RESULT_OK
		// does not mean the login worked.
		setResult(RESULT_OK);
		finish();
	}
}
