// Stand-in for the music app remote API (not served by any registry): the error of a call made while not connected to the music app.
package com.spotify.a.a.a.a;

public class g extends RuntimeException {
    public g() {
        super("The music app remote is not connected");
    }
}
