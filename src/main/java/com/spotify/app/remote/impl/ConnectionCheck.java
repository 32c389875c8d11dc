/*
 * Adapts an i to GuardedConnector.Check: passing means connector.e() is true, and each failure
 * reports a newly created g.
 */
package com.spotify.app.remote.impl;

import com.spotify.a.a.a.a.g;
import com.spotify.a.a.a.i;

public class ConnectionCheck implements GuardedConnector.Check {
	private final i connector;

	public ConnectionCheck(i connector) {
		this.connector = connector;
	}

	@Override
	public boolean isOk() {
		return connector.e();
	}

	@Override
	public Throwable getError() {
		return new g();
	}
}
