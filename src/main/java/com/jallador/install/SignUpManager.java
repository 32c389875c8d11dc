package com.jallador.install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallador.profile.RegisterActivity;

/**
 * Runs the account sign-up for an install screen: the screen registers its listener, the sign-up
 * screen is opened for a result, and the screen hands that result back here.
 */
public class SignUpManager {

	public interface Listener {
		void onSignedUp();

		void onSkipped();
	}

	/** The request code the sign-up screen is opened with. */
	public static final int REQUEST_SIGN_UP = 5100;
	/** The result of a sign-up screen that registered the account. */
	private static final int RESULT_SIGNED_UP = 3;

	private static SignUpManager instance;

	private Context context;
	private Listener listener;

	public static synchronized SignUpManager getInstance() {
		if (instance == null) {
			instance = new SignUpManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
	}

	/** Keeps the screen's listener; with start the sign-up screen opens at once. */
	public void register(Activity activity, Listener listener, boolean start) {
		this.listener = listener;
		if (start) {
			activity.startActivityForResult(new Intent(activity, RegisterActivity.class), REQUEST_SIGN_UP);
		}
	}

	/** A sign-up result goes to the listener: signed up, or skipped when the screen was left. */
	public void handleActivityResult(int requestCode, int resultCode, Intent data, Listener listener) {
		if (requestCode != REQUEST_SIGN_UP || listener != this.listener) {
			return;
		}
		if (resultCode == RESULT_SIGNED_UP) {
			listener.onSignedUp();
		} else {
			listener.onSkipped();
		}
	}
}
