/*
 * Keeps the k passed to its constructor as its only state.
 */
package com.spotify.app.remote.impl;

import com.spotify.a.a.a.a_2;
import com.spotify.protocol.a.k;

public class AppRemoteApi implements a_2 {
	private final k api;

	public AppRemoteApi(k api) {
		this.api = api;
	}
}
