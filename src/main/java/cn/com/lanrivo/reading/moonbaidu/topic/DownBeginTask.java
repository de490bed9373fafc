/*
 * Runnable that fetches the download-begin stat URL and passes the response to DownBeginCallback.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class DownBeginTask implements Runnable {

	final String url;

	DownBeginTask(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		HttpUtil.fetchUrl(url, new DownBeginCallback(this));
	}

}
