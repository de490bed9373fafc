package android.framework.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownUtil {

	private static final String TAG = "FileDownUtil";

	/** GET url: the body as UTF-8 text, or null on any failure. */
	public static String getHttpContent(String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			return new String(FileUtil.readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Mylog.d(TAG, "getHttpContent " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Saves the body of url to path (through a temporary file, so a broken download leaves none). */
	static boolean downFile(String url, String path) {
		File file = new File(AndroidFileUtil.makeParent(path));
		File tmp = new File(path + ".tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = open(url);
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			out = null;
			return tmp.renameTo(file);
		} catch (Exception e) {
			Mylog.d(TAG, "downFile " + url + ": " + e);
			return false;
		} finally {
			FileCloseUtil.close(in);
			FileCloseUtil.close(out);
			tmp.delete();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Saves url to path on a new thread, then hands done, on the UI thread, what 1 when saved, else 0. */
	static void downFileAsync(final String url, final String path, final Handler.Callback done) {
		final Handler handler = new Handler(Looper.getMainLooper(), done);
		AndroidUtil.postReallyNewThread("downFile", new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(downFile(url, path) ? 1 : 0);
			}
		});
	}

	/** An answered GET of url; an answer other than 200 is an IOException. */
	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " for " + url);
		}
		return conn;
	}
}
