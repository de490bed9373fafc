/*
 * Receives the download-begin report's response and does nothing with it.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class DownBeginCallback implements StringCallback {

	final DownBeginTask task;

	DownBeginCallback(DownBeginTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(String result) {
	}

}
