/*
 * Forwards its three arguments unchanged to the static i.a and returns that result.
 */
package com.spotify.app.remote.impl;

import android.content.Context;

import com.spotify.a.a.a.b_2;
import com.spotify.app.remote.impl.i;

public class ConnectorFactory {
	public i connect(Context context, b_2 params, String packageName) {
		return i.a(context, params, packageName);
	}
}
