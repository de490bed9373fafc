package cn.com.lanrivo.reading.moonbaidu.topic;

/**
 * Receives the install-end report's response and does nothing with it.
 */
final class InstallEndCallback implements StringCallback {

	final InstallEndTask task;

	InstallEndCallback(InstallEndTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(String result) {
	}

}
