package com.jallador.sharedui.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for the runtime permissions named in the "needed_permissions" extra. When all are
 * granted it runs the granted callback and starts the "on_granted" intent, passing its result on
 * to whoever started this screen; otherwise it runs the denied callback and finishes canceled.
 * Each callback runs once.
 */
public class RequestPermissionActivity extends Activity {
    private static final int REQUEST_CODE = 1;
    private static Runnable grantedCallback;
    private static Runnable deniedCallback;

    public static void setPermissionGrantedCallback(Runnable callback) {
        grantedCallback = callback;
    }

    public static void setPermissionDeniedCallback(Runnable callback) {
        deniedCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra("needed_permissions");
            requestPermissions(permissions == null ? new String[0] : permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Runnable callback = granted ? grantedCallback : deniedCallback;
        grantedCallback = null;
        deniedCallback = null;
        if (callback != null) {
            callback.run();
        }
        Intent onGranted = getIntent().getParcelableExtra("on_granted");
        if (granted && onGranted != null) {
            startActivity(onGranted.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
        } else {
            setResult(granted ? RESULT_OK : RESULT_CANCELED);
        }
        finish();
    }
}
