// Stand-in for the music app remote API (not served by any registry): the app remote api.
package com.spotify.a.a.a;

public interface a_2 {
}
