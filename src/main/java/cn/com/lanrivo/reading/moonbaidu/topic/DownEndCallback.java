/*
 * Receives the download-end report's response and does nothing with it.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class DownEndCallback implements StringCallback {

	final DownEndTask task;

	DownEndCallback(DownEndTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(String result) {
	}

}
