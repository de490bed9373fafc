/*
 * Two ways to run one GET through FileDownUtil.getHttpContent and pass its result to a
 * StringCallback.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.FileDownUtil;

/**
 * GET requests to the topic service. The callback gets the body, or null on failure.
 */
public final class HttpUtil {

	/**
	 * Runs on the calling thread.
	 */
	public static void fetchUrl(String url, StringCallback callback) {
		// Blocks until the request ends, so a call on the main thread stalls it.
		callback.onResult(FileDownUtil.getHttpContent(url));
	}

	/**
	 * Runs on a new thread; the callback is called on that thread.
	 */
	public static void fetchUrlAsync(final StringCallback callback, final String url) {
		// Each call starts a new, unpooled thread; a callback that touches views must post back to
		// the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchUrl(url, callback);
			}
		}).start();
	}
}
