/*
 * Runs the install step that asks for location permission: it launches LocationPermissionActivity
 * marked as coming from install. When that screen returns, it sends install to country selection
 * if permission is still missing, or restarts geo configuration if permission was granted.
 */
package com.jallador.install;

import android.content.Intent;
import android.os.Bundle;

import com.jallador.LocationSensorListener;
import com.jallador.ui.BaseActivity;
import com.jallador.location.LocationPermissionActivity;

public class InstallLocationPermissionActivity extends BaseActivity {
	
	public static int locationPermissionRequestCode = 5471215;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent locationPermissionIntent = new Intent(this, LocationPermissionActivity.class);
		locationPermissionIntent.putExtra(LocationPermissionActivity.EXTRA_FROM_INSTALL, true);
		startActivityForResult(locationPermissionIntent, locationPermissionRequestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == locationPermissionRequestCode) {
			if (LocationSensorListener.permissionsMissing())
				//permission denied
				InstallNativeManager.openSelectCountryMenu();
			else
				//permission granted. restart geo config
				InstallNativeManager.restartGeoConfig();
		}
		// Runs for any request code, passing the child's result code unchanged to this activity's
		// caller before closing.
		setResult(resultCode);
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}	
}
