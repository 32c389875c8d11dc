/*
 * Turns an ImageUri into a Bitmap. The URI's raw string is sent as an Identifier with the
 * get_image action. The returned Image bytes are decoded into a second c, which this method
 * returns. Errors from the request callback and from decoding both go to that returned result
 * through b.
 */
package com.spotify.app.remote.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.spotify.a.a.a.e;
import com.spotify.protocol.a.c;
import com.spotify.protocol.a.d;
import com.spotify.protocol.a.g;
import com.spotify.protocol.a.k;
import com.spotify.protocol.a.p;
import com.spotify.protocol.types.Identifier;
import com.spotify.protocol.types.Image;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.b_2;

public class ImageApi implements e {
	private final k api;

	public ImageApi(k api) {
		this.api = d.a(api);
	}

	// Fetches the raw image data and decodes it into a bitmap.
	@Override
	public c<Bitmap> a(ImageUri uri) {
		final Identifier identifier = new Identifier(uri.raw);
		final c<Image> imageResult = api.a("com.spotify.get_image", identifier, Image.class);
		final c<Bitmap> result = new c<>(b_2.a_2.a);

		imageResult.a(new c.a_2<Image>() {
			@Override
			public void a(Image image) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// ARGB_8888 gives four bytes per pixel and keeps the alpha channel of the
					// decoded image.
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					Bitmap bitmap = BitmapFactory.decodeByteArray(image.imageData, 0, image.imageData.length, options);
					result.a(p.a(bitmap));
				} catch (Exception e) {
					result.b(e);
				}
			}
		});
		// A request failure skips decoding and is passed straight to the returned result.
		imageResult.a(new g() {
			@Override
			public void a(Throwable error) {
				result.b(error);
			}
		});

		return result;
	}

}
