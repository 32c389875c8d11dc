package com.jallador.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jallador.ui.BaseActivity;

/**
 * Asks the user for the location permission and closes with RESULT_OK when it is granted, else
 * RESULT_CANCELED. EXTRA_FROM_INSTALL tells that the install steps asked.
 */
public class LocationPermissionActivity extends BaseActivity {
    public static final String EXTRA_FROM_INSTALL = "from_install";
    private static final int REQUEST_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        boolean granted = results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
        setResult(granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
