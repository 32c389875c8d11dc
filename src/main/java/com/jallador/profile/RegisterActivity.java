/*
 * Sign-up form for a new account: user name, password, nickname and recovery email. The next
 * button reads all four fields and passes them to MyWazeNativeManager.registerUser together with
 * this activity. If that call returns true, the button is disabled so the same form cannot be sent
 * twice. onSignUpResult enables it again on failure. On success it logs an analytics event and
 * sets result code 3. openWelcome starts WelcomeActivity and closes this screen.
 */
package com.jallador.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallador.AppService;
import com.jallador.NativeManager;
import com.jallador.R;
import com.jallador.ui.BaseActivity;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.view.title.TitleBar;

public class RegisterActivity extends BaseActivity {

	private TextView nextButton;
	private TextView userNameView;
	private TextView passwordView;
	private TextView nicknameView;
	private TextView emailView;
	private TextView recoveryEmailView;
	private TextView recoveryEmailBodyView;

	private NativeManager nativeManager = AppService.getNativeManager();
	private MyWazeNativeManager wazeManager = MyWazeNativeManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		((TitleBar) findViewById(R.id.theTitleBar)).init(this, 705, false);
		((TitleBar) findViewById(R.id.theTitleBar)).hideCloseButton();

		((TextView) findViewById(R.id.yourDetails))
				.setText(nativeManager.getLanguageString(1167));
		((TextView) findViewById(R.id.userNameTitle))
				.setText(nativeManager.getLanguageString(658));
		((TextView) findViewById(R.id.passwordTitle))
				.setText(nativeManager.getLanguageString(528));
		((TextView) findViewById(R.id.nicknameTitle))
				.setText(nativeManager.getLanguageString(98));
		((TextView) findViewById(R.id.emailTitle))
				.setText(nativeManager.getLanguageString(382));

		nextButton = (TextView) findViewById(R.id.next);
		nextButton.setText(nativeManager.getLanguageString(485));

		userNameView = (TextView) findViewById(R.id.userName);
		passwordView = (TextView) findViewById(R.id.password);
		recoveryEmailView = (TextView) findViewById(R.id.RecoveryEmailText);
		recoveryEmailView.setText(nativeManager.getLanguageString(1041));
		nicknameView = (TextView) findViewById(R.id.nickName);
		emailView = (TextView) findViewById(R.id.email);
		recoveryEmailBodyView = (TextView) findViewById(R.id.RecoveryEmailBodyText);
		// The two language strings are joined with a newline so they appear as two lines.
		recoveryEmailBodyView.setText(nativeManager.getLanguageString(1042)
				+ "\n" + nativeManager.getLanguageString(1043));

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String userNameValue = String.valueOf(userNameView.getText());
				String passwordValue = String.valueOf(passwordView.getText());
				String nickname = String.valueOf(nicknameView.getText());
				// The value from the email field is sent as the recovery email.
				String recoveryEmail = String.valueOf(emailView.getText());
				// The password is passed twice, as password and its confirmation
				if (wazeManager.registerUser(userNameValue, passwordValue,
						passwordValue, nickname, recoveryEmail, false,
						RegisterActivity.this)) {
					// A false return leaves the button enabled, so the user can correct the fields
					// and try again.
					nextButton.setEnabled(false);
				}
			}
		});

		userNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Default the nickname to the user name when it is empty
					String nickname = String.valueOf(nicknameView.getText());
					// String.valueOf never returns null here, so only the length check matters; a
					// nickname the user already typed is kept.
					if (nickname == null || nickname.length() == 0) {
						String userName = String.valueOf(userNameView.getText());
						nicknameView.setText(userName);
					}
				}
			}
		});
	}

	/**
	 * Started through AppService with the application context, and this screen closes right after.
	 */
	public void openWelcome() {
		AppService.launchActivity(new Intent(AppService.getAppContext(), WelcomeActivity.class));
		finish();
	}

	public void onSignUpResult(boolean result) {

		// Re-enables the button that the click handler disabled, so a failed sign-up can be
		// submitted again.
		if (!result) {
			nextButton.setEnabled(true);
		} else {
			NativeManager.getInstance().SignUplogAnalytics("JOIN_NEXT", null,
					null, true);
			// On success only the result code is set; this method does not call finish.
			setResult(3);
		}
	}
}
