package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.FileCloseUtil;
import android.framework.util.FileDownUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the action's file on the thread that runs it, posting each whole percent, then the
 * end or the failure, to the action's callback.
 */
final class ActionRunner implements Runnable {
	final DownloadInfo info;
	final Action action;

	ActionRunner(DownloadInfo info, Action action) {
		this.info = info;
		this.action = action;
	}

	@Override
	public final void run() {
		String filePath = action.dir + "/" + action.fileName;
		FileVerifier.ensureDirectory(filePath);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = FileDownUtil.open(action.url);
			int totalSize = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(new File(filePath));
			byte[] buffer = new byte[8192];
			int downSize = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				downSize += n;
				int percent = totalSize > 0 ? (int) (100L * downSize / totalSize) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					action.callback.obtainMessage(DownloadCallback.PROGRESS, percent, 0).sendToTarget();
				}
			}
			out.close();
			out = null;
			action.callback.sendEmptyMessage(DownloadCallback.DONE);
		} catch (IOException e) {
			e.printStackTrace();
			action.callback.sendEmptyMessage(DownloadCallback.FAILED);
		} finally {
			FileCloseUtil.close(in);
			FileCloseUtil.close(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
