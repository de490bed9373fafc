/*
 * Handler that turns ActionRunner's three message codes into notification updates and changes to
 * the shared package lists. Each message also parses info.adId as the notification id. On DONE,
 * the order is cache, receiver, installer, report.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ad.offer.DownloadNotifier;

/**
 * Receives ActionRunner's reports on the main thread: progress goes to the notification; at the
 * end the package moves from the downloading to the downloaded list, the install receiver is
 * registered, the installer starts and the end is reported.
 */
final class DownloadCallback extends Handler {
	/**
	 * PROGRESS puts the whole percent in arg1; DONE and FAILED carry nothing.
	 */
	static final int PROGRESS = 1, DONE = 2, FAILED = 3;

	final DownloadInfo info;
	final DownloadNotifier notifier;
	final String name;
	final String cacheKey;
	final Intent installIntent;
	final IntentFilter filter;

	DownloadCallback(DownloadInfo info, DownloadNotifier notifier, String name,
			String cacheKey, Intent installIntent, IntentFilter filter) {
		// Bound to the main looper, so handleMessage runs on the main thread whichever thread
		// sends.
		super(Looper.getMainLooper());
		this.info = info;
		this.notifier = notifier;
		this.name = name;
		this.cacheKey = cacheKey;
		this.installIntent = installIntent;
		this.filter = filter;
	}

	@Override
	public final void handleMessage(Message msg) {
		// adId must be a decimal integer, or every message throws NumberFormatException; it is
		// parsed again for each message.
		int notificationId = Integer.parseInt(info.adId);
		if (msg.what == PROGRESS) {
			notifier.updateNotification(name, "\u5B8C\u6210:" + msg.arg1 + "%", null, notificationId);
		} else if (msg.what == DONE) {
			// Leaving the pending list lets the same package be downloaded again later.
			info.pendingPackages.remove(info.packageName);
			// The check keeps the completed list free of duplicates, and the cache is rewritten
			// only when an entry is added.
			if (!info.completedPackages.contains(info.packageName)) {
				info.completedPackages.add(info.packageName);
				TopicStore.writeCache(cacheKey, TopicStore.downloadCompleteFile, info.completedPackages);
			}
			// The receiver is registered before the installer starts, so it is already listening
			// when the install finishes.
			info.context.registerReceiver(info.receiver, filter);
			info.context.startActivity(installIntent);
			AdStatReporter.reportDownEnd(info.packageName, info.deviceId);
		} else if (msg.what == FAILED) {
			// A failure only clears the pending entry and updates the notification; the completed
			// list and its cache stay as they were.
			info.pendingPackages.remove(info.packageName);
			notifier.updateNotification(name, "\u4E0B\u8F7D\u5931\u8D25", null, notificationId);
		}
	}
}
