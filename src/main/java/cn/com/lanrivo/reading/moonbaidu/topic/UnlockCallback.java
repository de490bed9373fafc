/*
 * Receives the unlock report's response and does nothing with it.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

final class UnlockCallback implements StringCallback {

	final UnlockTask task;

	UnlockCallback(UnlockTask task) {
		this.task = task;
	}

	@Override
	public final void onResult(String result) {
	}

}
