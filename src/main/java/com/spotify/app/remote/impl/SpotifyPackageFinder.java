/*
 * Looks for a launch intent for each of several fixed package names; isSpotifyInstalled is true
 * when any is found.
 */
package com.spotify.app.remote.impl;

import android.content.Context;

public class SpotifyPackageFinder {

	/**
	 * Order sets priority: the first entry with a launch intent is returned, and null is returned
	 * if none has one.
	 */
	private static final String[] SPOTIFY_PACKAGES = new String[] {
			"com.spotify.music.debug",
			"com.spotify.music.canary",
			"com.spotify.music.partners",
			"com.spotify.music",
	};

	public String findSpotifyPackage(Context context) {
		for (String pkg : SPOTIFY_PACKAGES) {
			if (context.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
				return pkg;
			}
		}
		return null;
	}

	public boolean isSpotifyInstalled(Context context) {
		return findSpotifyPackage(context) != null;
	}
}
