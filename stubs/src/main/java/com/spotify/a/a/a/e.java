// Stand-in for the music app remote API (not served by any registry): the images api.
package com.spotify.a.a.a;

import android.graphics.Bitmap;

import com.spotify.protocol.a.c;
import com.spotify.protocol.types.ImageUri;

public interface e {
    c<Bitmap> a(ImageUri uri);
}
