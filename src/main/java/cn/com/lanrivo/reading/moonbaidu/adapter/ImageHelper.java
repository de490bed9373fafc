/*
 * Opens a named asset, decodes it with BitmapFactory and closes the stream whatever happens.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an article's cover image (the "if" path of cata.json, e.g. "covers/a1.png") from assets.
 */
final class ImageHelper {

	/**
	 * Returns null when the asset is missing or is not an image.
	 */
	public Bitmap loadBitmap(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			// decodeStream returns null, without throwing, for data it cannot decode.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					// A failure while closing is ignored, since the result is already decided.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
