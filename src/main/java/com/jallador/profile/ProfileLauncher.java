/*
 * Opens either the login screen or the profile screen, depending on settings fetched
 * asynchronously. launchProfile creates a listener instance holding the context and hands it to
 * MyWazeNativeManager.getProfileSettings. onProfileSettings then builds the intent and starts it
 * from the current activity with request code 0.
 */
package com.jallador.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallador.AppService;
import com.jallador.mywaze.MyWazeNativeManager;

public class ProfileLauncher implements MyWazeNativeManager.ProfileSettingsListener {

	private Context context;
	private boolean forceLogin;

	public static void launchProfile(Context context, boolean forceLogin) {
		ProfileLauncher profileLauncher = new ProfileLauncher(context, forceLogin);
		MyWazeNativeManager.getInstance().getProfileSettings(profileLauncher);
	}

	private ProfileLauncher(Context context, boolean forceLogin) {
		this.context = context;
		this.forceLogin = forceLogin;
	}

	@Override
	public void onProfileSettings(MyWazeNativeManager.ProfileSettings profileSettings) {
		Intent i;
		// When login is required, only the nickname and pingable extras are attached; username and
		// password go only to ProfileActivity.
		if (profileSettings.loginRequired) {
			i = new Intent(context, LoginActivity.class);
		} else {
			i = new Intent(context, ProfileActivity.class);
			i.putExtra("com.jallador.mywaze.username", profileSettings.username);
			i.putExtra("com.jallador.mywaze.password", profileSettings.password);
		}
		
		i.putExtra("com.jallador.mywaze.nickname", profileSettings.nickname);
		i.putExtra("com.jallador.mywaze.pingable", profileSettings.pingable);
		
		Activity activity = AppService.getCurrentActivity();
		// If there is no current activity, the intent is dropped without being started.
		if (activity != null) 
			activity.startActivityForResult(i, 0);
	}
}
