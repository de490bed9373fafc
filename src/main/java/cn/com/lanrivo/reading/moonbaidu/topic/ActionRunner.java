/*
 * Runnable and download listener for one Action. Every listener call becomes a message on the
 * action's DownloadCallback, so the follow-up work runs on that handler's thread and not here.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.file.FdFactory;
import android.framework.file.FdProgressListener;
import android.framework.file.FdService;

import java.io.File;

/**
 * Downloads the action's file through FdFactory, posting each whole percent, then the end (the
 * file moved to dir/fileName) or the failure, to the action's callback.
 */
final class ActionRunner implements Runnable, FdProgressListener {
	final DownloadInfo info;
	final Action action;

	ActionRunner(DownloadInfo info, Action action) {
		this.info = info;
		this.action = action;
	}

	@Override
	public final void run() {
		// The transfer runs in the download service; its reports come back through this object's
		// postProgress and postError.
		FdFactory.getInstance(action.url, action.dir, 1, this, info.packageName, action.url.hashCode()).startDownTask();
	}

	@Override
	public final void postProgress(FdService service, String adId, int fdsId, int downSize, int totalSize, String fileName) {
		if (downSize < totalSize) {
			// Example: 512 of 2048 bytes gives 25. The 100L makes the product a long, so
			// 30,000,000 bytes times 100 does not overflow int.
			action.callback.obtainMessage(DownloadCallback.PROGRESS, (int) (100L * downSize / totalSize), 0).sendToTarget();
		} else if (new File(fileName).renameTo(new File(action.dir, action.fileName))) {
			action.callback.sendEmptyMessage(DownloadCallback.DONE);
		} else {
			// A failed rename is reported as FAILED, the same way as a download error.
			postError(service, adId);
		}
	}

	@Override
	public final void postError(FdService service, String adId) {
		action.callback.sendEmptyMessage(DownloadCallback.FAILED);
	}
}
