/*
 * Runnable that fetches the download-end stat URL and passes the response to DownEndCallback.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class DownEndTask implements Runnable {

	final String url;

	DownEndTask(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		HttpUtil.fetchUrl(url, new DownEndCallback(this));
	}

}
