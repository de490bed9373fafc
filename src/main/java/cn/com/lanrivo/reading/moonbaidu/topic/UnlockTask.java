/*
 * Runnable that fetches the check-answer URL and passes the response to UnlockCallback.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class UnlockTask implements Runnable {

	final String url;

	UnlockTask(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		HttpUtil.fetchUrl(url, new UnlockCallback(this));
	}

}
