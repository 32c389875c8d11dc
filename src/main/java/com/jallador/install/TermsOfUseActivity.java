package com.jallador.install;

import android.os.Bundle;
import android.view.View;

import com.jallador.R;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.profile.ProfileLauncher;
import com.jallador.ui.BaseActivity;

/**
 * The terms of use, accepted on the way out of the welcome screen. Accepting goes on to the login
 * ("lead_to_signup"), keeps a signed-in or token user ("used_token"), or goes on as a guest.
 */
public class TermsOfUseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_of_use);
		findViewById(R.id.termsOfUseAccept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getIntent().getBooleanExtra("lead_to_signup", false)) {
					ProfileLauncher.launchProfile(TermsOfUseActivity.this, true);
				} else if (!getIntent().getBooleanExtra("used_token", false)) {
					MyWazeNativeManager.getInstance().skipSignup();
				}
				finish();
			}
		});
	}
}
