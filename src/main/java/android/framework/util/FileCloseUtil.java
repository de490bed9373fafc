package android.framework.util;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileCloseUtil {

	public static void closeFileInputStream(FileInputStream fis) {
		close(fis);
	}

	public static void closeFileOutputStream(FileOutputStream fos) {
		close(fos);
	}

	public static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// nothing left to do with a stream that will not close
			}
		}
	}
}
