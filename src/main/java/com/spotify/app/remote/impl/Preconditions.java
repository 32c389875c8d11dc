/*
 * Returns its argument, or throws NullPointerException with a fixed message when it is null.
 */
package com.spotify.app.remote.impl;

public final class Preconditions {
	public static <T> T requireNonNull(T object) {
		if (object == null)
			throw new NullPointerException("The object is expected to be not null");
		return object;
	}
}
