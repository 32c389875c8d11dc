/*
 * Shows the forgot-password page in a portrait-only web screen. When requestUrl is called with a
 * group id and key, the native manager is asked for the page address, with this activity as its
 * GroupsListener. The address comes back through onUrl and is loaded into the web view.
 */
package com.jallador.profile;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.jallador.R;
import com.jallador.mywaze.MyWazeNativeManager;
import com.jallador.mywaze.MyWazeNativeManager.GroupsListener;
import com.jallador.view.web.SimpleWebActivity;

public class ForgotPasswordActivity extends SimpleWebActivity
		implements GroupsListener {

	private MyWazeNativeManager wazeManager = MyWazeNativeManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Passing false as the second argument, together with usesDefaultBehavior returning false,
		// sets up this screen apart from the base class defaults.
		setUp(R.string.fp_title, false);
	}

	@Override
	public void requestUrl(int groupId, int key) {
		wazeManager.getForgotPasswordUrl(this, groupId, key);
	}

	@Override
	public void onUrl(String url) {
		loadUrl(url);
	}

	@Override
	protected boolean usesDefaultBehavior() {
		return false;
	}
}
