/*
 * Maps player commands onto action names on the wrapped k. a and b both send set_playback_speed,
 * with 1 and 0 respectively. c and d send the skip actions with no data. e and f subscribe through
 * b to player state and current context.
 */
package com.spotify.app.remote.impl;

import com.spotify.a.a.a.h;
import com.spotify.protocol.a.c;
import com.spotify.protocol.a.k;
import com.spotify.protocol.a.q;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlaybackSpeed;
import com.spotify.protocol.types.PlayerContext;
import com.spotify.protocol.types.PlayerState;

public class PlayerApi implements h {
	private final k api;

	public PlayerApi(k api) {
		this.api = api;
	}

	@Override
	public c<Empty> a() {
		return setPlaybackSpeed(1);
	}

	@Override
	public c<Empty> b() {
		return setPlaybackSpeed(0);
	}

	@Override
	public c<Empty> c() {
		return api.a("com.spotify.skip_next", Empty.class);
	}

	@Override
	public c<Empty> d() {
		return api.a("com.spotify.skip_previous", Empty.class);
	}

	@Override
	public q<PlayerState> e() {
		return api.b("com.spotify.player_state", PlayerState.class);
	}

	@Override
	public q<PlayerContext> f() {
		return api.b("com.spotify.current_context", PlayerContext.class);
	}

	/**
	 * Shared by a and b; the int is wrapped in a PlaybackSpeed and sent without any range check.
	 */
	private c<Empty> setPlaybackSpeed(int speed) {
		final PlaybackSpeed playbackSpeed = new PlaybackSpeed(speed);
		return api.a("com.spotify.set_playback_speed", playbackSpeed, Empty.class);
	}
}
