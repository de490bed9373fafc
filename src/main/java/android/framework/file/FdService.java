package android.framework.file;

import android.framework.util.AndroidUtil;
import android.framework.util.FileCloseUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** One download of a URL into a folder, under the URL's last path segment, on its own thread. */
public class FdService implements Runnable {

	private static final String TAG = "FdService";

	private final String url;
	private final String dir;
	private final FdProgressListener listener;
	private final String adId;
	private final int id;
	private boolean running;

	FdService(String url, String dir, FdProgressListener listener, String adId, int id) {
		this.url = url;
		this.dir = dir;
		this.listener = listener;
		this.adId = adId;
		this.id = id;
	}

	synchronized boolean isRunning() {
		return running;
	}

	/** Starts the download unless it is already running. */
	public synchronized void startDownTask() {
		if (!running) {
			running = true;
			AndroidUtil.postReallyNewThread("FdService-" + id, this);
		}
	}

	@Override
	public void run() {
		File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			conn = FileDownUtil.open(url);
			int totalSize = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			int downSize = 0;
			long percent = 0;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				downSize += n;
				// one report a percent on the way; the last one follows the loop
				if (downSize < totalSize && downSize * 100L / totalSize > percent) {
					percent = downSize * 100L / totalSize;
					listener.postProgress(this, adId, id, downSize, totalSize, file.getAbsolutePath());
				}
			}
			out.close();
			out = null;
			if (totalSize > 0 && downSize != totalSize) {
				throw new IOException("got " + downSize + " of " + totalSize + " bytes");
			}
			listener.postProgress(this, adId, id, downSize, downSize, file.getAbsolutePath());
		} catch (IOException e) {
			Mylog.d(TAG, "download " + url + ": " + e);
			file.delete();
			listener.postError(this, adId);
		} finally {
			FileCloseUtil.close(in);
			FileCloseUtil.close(out);
			if (conn != null) {
				conn.disconnect();
			}
			synchronized (this) {
				running = false;
			}
		}
	}
}
