/*
 * Wraps PackageManager and Context calls for one fixed package name: checks whether it is
 * installed, launches it, and opens a URI, falling back from market links to the web store page.
 */
package com.jallador.sharedui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class PackageUtils {

	final PackageManager packageManager;
	final Context context;
	final String packageName;

	public PackageUtils(Context context, String packageName) {
		this.packageManager = context.getPackageManager();
		this.context = context;
		this.packageName = packageName;
	}

	/**
	 * A failed lookup by name counts as not installed.
	 */
	public boolean isInstalled() {
		try {
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * getLaunchIntentForPackage gives null for a package with no launch activity; then
	 * startActivity throws, and any exception is logged instead of thrown.
	 */
	public void launchApp() {
		try {
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("PackageUtils", "Failed to run "+packageName+", reason="+e);
		}
	}

	public void openUri(String uri) {
		try {
			Uri location = Uri.parse(uri);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
			context.startActivity(mapIntent);
		} catch (ActivityNotFoundException e) {
			// Fall back to the web store page when no store app handles market links
			if(uri.startsWith("market://")) {
				Uri loc = Uri.parse("https://play.google.com/store/apps/" + uri.substring("market://".length()));
				Intent mi = new Intent(Intent.ACTION_VIEW, loc);
				context.startActivity(mi);
			}
		}
	}
}
