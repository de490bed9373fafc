package cn.com.lanrivo.reading.moonbaidu;

final class DelayedAdRunnable implements Runnable {
	final MainActivity activity;

	DelayedAdRunnable(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void run() {
		MainActivity.endExitWindow(activity);
	}
}
