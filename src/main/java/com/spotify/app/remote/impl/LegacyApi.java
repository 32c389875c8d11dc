/*
 * Keeps the k passed in as its only state; the class is marked deprecated.
 */
package com.spotify.app.remote.impl;

import com.spotify.a.a.a.g;
import com.spotify.protocol.a.k;

@Deprecated
public class LegacyApi implements g {
	private final k api;

	public LegacyApi(k api) {
		this.api = api;
	}
}
