/*
 * Runnable that, when run, passes its MainActivity to MainActivity.endExitWindow.
 */
package cn.com.lanrivo.reading.moonbaidu;

final class ExitWindowTimeout implements Runnable {
	final MainActivity activity;

	ExitWindowTimeout(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void run() {
		MainActivity.endExitWindow(activity);
	}
}
