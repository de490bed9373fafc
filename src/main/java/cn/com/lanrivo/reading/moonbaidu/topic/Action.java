/*
 * Plain holder for one download request, built once and read by ActionRunner for the URL, the
 * target folder and name, and the handler to report to.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

/**
 * One APK download: url saved as dir/fileName, reported to callback.
 */
final class Action {
	final String url;
	final String dir;
	final String fileName;
	final DownloadCallback callback;

	Action(String url, String dir, String fileName, DownloadCallback callback) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.callback = callback;
	}
}
