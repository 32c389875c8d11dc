/*
 * A c<Void> finished by succeed with a null value, or by fail with the given throwable.
 */
package com.spotify.app.remote.impl;

import com.spotify.protocol.a.c;
import com.spotify.protocol.a.p;
import com.spotify.protocol.types.b_2;

public class EmptyResult extends c<Void> {
	public EmptyResult() {
		super(b_2.a_2.a);
	}

	final void succeed() {
		a(p.a((Void) null));
	}

	final void fail(Throwable throwable) {
		a(p.a(throwable));
	}
}
