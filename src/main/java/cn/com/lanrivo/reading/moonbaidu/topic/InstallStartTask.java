/*
 * Runnable that fetches the install-start stat URL and passes the response to
 * InstallStartCallback.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class InstallStartTask implements Runnable {

	final String url;

	InstallStartTask(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		HttpUtil.fetchUrl(url, new InstallStartCallback(this));
	}

}
