/*
 * Receives the install-start report's response and does nothing with it.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class InstallStartCallback implements StringCallback {

	final InstallStartTask task;

	InstallStartCallback(InstallStartTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(String result) {
	}

}
