package android.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;

/** Shows an image from its cache file, else a default image while the file is downloaded. */
public class AndroidDrawableCacheUtil {

	public interface DrawableCallback {
		/** The download of url failed. */
		void loadError(ImageView imageView, String url);

		/** url is now saved in the cache file. */
		void loadSucc(ImageView imageView, String cacheFile);
	}

	/** With a null url nothing is downloaded; callback answers on the UI thread. */
	public static void loadDrawable(Context context, final ImageView imageView, int defaultResId,
			final String cacheFile, final String url, final DrawableCallback callback) {
		Drawable drawable = new File(cacheFile).exists() ? Drawable.createFromPath(cacheFile) : null;
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
			return;
		}
		imageView.setImageResource(defaultResId);
		if (url == null) {
			return;
		}
		FileDownUtil.downFileAsync(url, cacheFile, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					callback.loadSucc(imageView, cacheFile);
				} else {
					callback.loadError(imageView, url);
				}
				return true;
			}
		});
	}
}
