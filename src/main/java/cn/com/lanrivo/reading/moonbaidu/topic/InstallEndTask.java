/*
 * Runnable that fetches the install-end stat URL and passes the response to InstallEndCallback.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class InstallEndTask implements Runnable {

	final String url;

	InstallEndTask(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		HttpUtil.fetchUrl(url, new InstallEndCallback(this));
	}

}
