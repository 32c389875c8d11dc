/*
 * Wraps a k and runs the registered checks before each a call and before b(String, Class). While
 * any check fails, the call is not forwarded; instead a fresh result is built, b is called on it
 * with the first failing check's error, and it is returned. The no-argument b always forwards.
 * Both the wrapped k and each added check go through d.a before being stored.
 */
package com.spotify.app.remote.impl;

import com.spotify.protocol.a.c;
import com.spotify.protocol.a.d;
import com.spotify.protocol.a.k;
import com.spotify.protocol.a.q;
import com.spotify.protocol.types.b_2;

import java.util.ArrayList;
import java.util.List;

public class GuardedConnector implements k {
	private final k api;
	/**
	 * Evaluated on every guarded call in the order added; an empty list lets every call through.
	 */
	private final List<Check> checks = new ArrayList<>();

	public GuardedConnector(k api) {
		this.api = d.a(api);
	}

	public void addCheck(Check check) {
		checks.add(d.a(check));
	}

	// Returns the error of the first failing check, or null if all pass.
	Throwable firstError() {
		// Returns at the first failure, so checks after it are not evaluated on that call.
		for (Check check : checks) {
			if (!check.isOk()) {
				return check.getError();
			}
		}
		return null;
	}

	@Override
	public void b() {
		api.b();
	}

	@Override
	public <T> c<T> a(String action, Class<T> type) {
		final Throwable error = firstError();
		if (error != null) {
			final c<T> result = new c<>(b_2.a_2.a);
			result.b(error);
			return result;
		}
		else {
			return api.a(action, type);
		}
	}

	@Override
	public <T> c<T> a(String action, Object data, Class<T> type) {
		final Throwable error = firstError();
		if (error != null) {
			final c<T> result = new c<>(b_2.a_2.a);
			result.b(error);
			return result;
		}
		else {
			return api.a(action, data, type);
		}
	}

	@Override
	public <T> q<T> b(String method, Class<T> type) {
		final Throwable error = firstError();
		if (error != null) {
			// Unlike the c results above, this q is also given the connector itself.
			final q<T> result = new q<>(b_2.a_2.a, this);
			result.b(error);
			return result;
		}
		else {
			return api.b(method, type);
		}
	}

	public interface Check {
		boolean isOk();

		Throwable getError();
	}
}
