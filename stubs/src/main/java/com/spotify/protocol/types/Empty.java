// Stand-in for the music app remote protocol (not served by any registry): the answer of a call that returns nothing.
package com.spotify.protocol.types;

public final class Empty {
}
