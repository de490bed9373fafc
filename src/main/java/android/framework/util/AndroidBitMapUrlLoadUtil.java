package android.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a bitmap from its cache file, or downloads it there first; callers show it through
 * getBitmap(key) when told of success.
 */
public class AndroidBitMapUrlLoadUtil {

	public interface ImageCallback {
		/** The download of url failed. */
		void imageLoadError(ImageView imageView, String url);

		/** The bitmap is ready under key (the cache file). */
		void imageLoadSucc(ImageView imageView, String key);
	}

	private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	/** Answers at once when cacheFile holds the image, else on the UI thread after downloading url into it. */
	public static void loadBitmap(Context context, final ImageView imageView, final int width, final int height,
			final String cacheFile, final String url, final ImageCallback callback) {
		if (decode(cacheFile, width, height)) {
			callback.imageLoadSucc(imageView, cacheFile);
			return;
		}
		FileDownUtil.downFileAsync(url, cacheFile, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1 && decode(cacheFile, width, height)) {
					callback.imageLoadSucc(imageView, cacheFile);
				} else {
					callback.imageLoadError(imageView, url);
				}
				return true;
			}
		});
	}

	public static Bitmap getBitmap(String key) {
		Bitmap bitmap = bitmaps.get(key);
		return bitmap != null ? bitmap : BitmapFactory.decodeFile(key);
	}

	/** Decodes file, scaled down by powers of two while it stays at least width x height. */
	private static boolean decode(String file, int width, int height) {
		if (!new File(file).exists()) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file, options);
		if (bitmap != null) {
			bitmaps.put(file, bitmap);
		}
		return bitmap != null;
	}
}
