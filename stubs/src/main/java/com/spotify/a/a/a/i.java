// Stand-in for the music app remote API (not served by any registry): a connection to the music app.
package com.spotify.a.a.a;

import android.util.Log;

public abstract class i {
    /** Debug mode: on while the remote's log tag is loggable at debug level. */
    public static boolean g() {
        return Log.isLoggable("SPOTIFY_APP_REMOTE", Log.DEBUG);
    }

    /** Whether the connection to the music app is up. */
    public abstract boolean e();
}
