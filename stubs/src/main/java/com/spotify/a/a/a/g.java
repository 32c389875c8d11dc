// Stand-in for the music app remote API (not served by any registry): the old (legacy) api.
package com.spotify.a.a.a;

public interface g {
}
