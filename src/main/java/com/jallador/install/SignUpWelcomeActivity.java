/*
 * Welcome step of sign-up: labels come from display strings, a listener is registered with
 * SignUpManager, and a shared login token is requested from TokenShareAIDLService. Every way out
 * (the have-an-account link, the next button, a finished sign-up, a shared token) ends in
 * openTermsOfUse, which starts the terms screen with two flags and finishes this one. Activity
 * results go to SignUpManager with the same listener, so a sign-up finished elsewhere reaches
 * onSignedUp.
 */
package com.jallador.install;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jallador.NativeManager;
import com.jallador.NativeManager.LiveCarpoolCallback;
import com.jallador.R;
import com.jallador.TokenShareAIDLService;
import com.jallador.TokenShareAIDLService.TokenInfo;
import com.jallador.carpool.CarpoolNativeManager;
import com.jallador.ui.BaseActivity;
import com.jallador.install.SignUpManager.Listener;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.strings.DisplayStrings;

import java.util.Locale;

public class SignUpWelcomeActivity extends BaseActivity {
	/**
	 * Kept in a field because onActivityResult must hand SignUpManager the same listener that was
	 * registered.
	 */
	private Listener signUpListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);

		((TextView) findViewById(R.id.lblWelcomeTitle))
				.setText(DisplayStrings.displayString(3406));
		((TextView) findViewById(R.id.lblBenefitOne))
				.setText(DisplayStrings.displayString(3407));
		((TextView) findViewById(R.id.lblBenefitTwo))
				.setText(DisplayStrings.displayString(3408));
		((TextView) findViewById(R.id.lblBenefitThree))
				.setText(DisplayStrings.displayString(3409));
		((TextView) findViewById(R.id.lblNext))
				.setText(DisplayStrings.displayString(3403));

		// The label is wrapped in u tags so Html.fromHtml renders it underlined; Locale.US keeps
		// the format independent of the device locale.
		final String have_an_account_button_text = String.format(Locale.US,
				"<u>%s</u>", DisplayStrings.displayString(3402));
		TextView have_an_account_button_view = ((TextView) this
				.findViewById(R.id.btnHaveAccount));
		have_an_account_button_view.setText(Html.fromHtml(have_an_account_button_text));
		have_an_account_button_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeManager.getInstance().SignUplogAnalytics("WELCOME_LOGIN",
						null, null, true);
				openTermsOfUse(true, false);
			}
		});

		findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeManager.getInstance().SignUplogAnalytics(
						"WELCOME_GET_STARTED", null, null, true);
				openTermsOfUse(false, false);
			}
		});

		// Initialized before register is called on it below.
		SignUpManager.getInstance().initialize(getApplicationContext());

		TutorialOverlay.enable();

		signUpListener = new Listener() {
			@Override
			public void onSignedUp() {
				NativeManager.getInstance().signup_finished();

				// Passes usedToken true, as the shared-token path does, after telling native code
				// the sign-up finished.
				openTermsOfUse(false, true);
			}

			@Override
			public void onSkipped() {
			}
		};
		SignUpManager.getInstance().register(this, signUpListener, false);

		// A shared login token from another app replaces the "next" action with a token recovery
		TokenShareAIDLService.fetchToken(this,
				new LiveCarpoolCallback<TokenInfo>() {
					@Override
					public void onResult(final TokenInfo tokenInfo) {
						// With no usable token, the default label and next-button listener set
						// above stay in place.
						if (tokenInfo == null || tokenInfo.loginToken == null
								|| tokenInfo.loginToken.isEmpty())
							return;
						((TextView) SignUpWelcomeActivity.this
								.findViewById(R.id.lblNext))
								.setText(DisplayStrings
										.displayStringF(4268, tokenInfo.loginName));
						// Replaces the listener set on btnNext earlier, so a tap now logs
						// WELCOME_USE_SHARED instead of WELCOME_GET_STARTED.
						SignUpWelcomeActivity.this.findViewById(R.id.btnNext)
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										NativeManager
												.getInstance()
												.SignUplogAnalytics(
														"WELCOME_USE_SHARED",
														null, null, true);

										openTermsOfUse(false, true);
										// Called after openTermsOfUse has already started the
										// terms screen and finished this activity.
										MyWazeNativeManager.getInstance()
												.recoverWithToken(tokenInfo.loginToken);
									}
								});
					}
				});
	}

	private void openTermsOfUse(boolean isLead, boolean usedToken) {
		Intent intent = new Intent(this, TermsOfUseActivity.class);
		// lead_to_signup is true only from the have-an-account link; used_token is true from a
		// completed sign-up or the shared-token path.
		intent.putExtra("lead_to_signup", isLead);
		intent.putExtra("used_token", usedToken);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		CarpoolNativeManager.getInstance().unsetUpdateHandler(
				CarpoolNativeManager.UH_CARPOOL_REFERRAL_TOKEN_INFO, mHandler);
		super.onDestroy();
	}

	/**
	 * Empty so the back key cannot leave the welcome screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SignUpManager.getInstance().handleActivityResult(requestCode,
				resultCode, data, signUpListener);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
