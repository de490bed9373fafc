/*
 * Sends ad and unlock statistics to the server off the caller's thread. Each report method builds
 * a URL with TopicStore and wraps it in a task whose run method fetches that URL. It then hands
 * the task to runInBackground.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 用于在异步线程上报用户统计
 */
public final class AdStatReporter {

	/**
	 * 上报地址
	 */
	public static String baseHost = TopicStore.httpPrefix
			+ TopicStore.apiHost;
	public static int statVersion = 1;

	/**
	 * Starts a new HandlerThread for every call and posts the runner to that thread's looper. The
	 * network fetch then runs on that thread instead of the caller's.
	 */
	private static void runInBackground(String name, Runnable runner) {
		HandlerThread backgroundThread = new HandlerThread(name);
		backgroundThread.start();
		Handler bgHandler = new Handler(backgroundThread.getLooper());
		bgHandler.post(runner);
	}

	public static void reportDownBegin(String packageName, String imei) {
		// The type argument marks the event. Across the four methods it is 0 for install start, 1
		// for download begin, 2 for download end and 3 for install end.
		String url = TopicStore.getAdStatUrl(packageName, imei, "1");
		DownBeginTask task = new DownBeginTask(url);
		runInBackground("downBegin", task);
	}

	public static void reportDownEnd(String packageName, String imei) {
		String url = TopicStore.getAdStatUrl(packageName, imei, "2");
		DownEndTask task = new DownEndTask(url);
		runInBackground("downEnd", task);
	}

	public static void reportInstallEnd(String packageName, String imei) {
		String url = TopicStore.getAdStatUrl(packageName, imei, "3");
		InstallEndTask task = new InstallEndTask(url);
		runInBackground("installEnd", task);
	}

	public static void reportInstallStart(String packageName, String imei) {
		String url = TopicStore.getAdStatUrl(packageName, imei, "0");
		InstallStartTask task = new InstallStartTask(url);
		runInBackground("installEnd", task);
	}
	
	public static void reportUnlock(String imei,String questionId){
		// Uses the check-answer URL with the device id and question id, not the ad-stat URL.
		String url=TopicStore.getCheckAnswerUrl(imei, questionId);
		UnlockTask task=new UnlockTask(url);
		runInBackground("unlock", task);
	}
}
