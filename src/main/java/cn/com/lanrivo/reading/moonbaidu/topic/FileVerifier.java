/*
 * Static helpers for external storage: its root path, whether it can be written, making parent
 * folders, and checking a file's size.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.AndroidFileUtil;
import android.os.Environment;

import java.io.File;

/**
 * External storage checks for the topic cache and the downloaded APKs.
 */
public final class FileVerifier {

	/**
	 * External storage root. TopicStore builds its folders from it when it loads.
	 */
	public static String storageRoot = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean isAvailable() {
		// Read-only or unmounted storage reports a different state string, so both give false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Makes the parent folders of filePath.
	 */
	public static void ensureDirectory(String filePath) {
		AndroidFileUtil.makeParent(filePath);
	}

	/**
	 * True when the file exists and its length in bytes is size.
	 */
	public static boolean checkFile(String path, String size) {
		File file = new File(path);
		// The length is compared as decimal text, so size "2142" matches a 2142-byte file but "
		// 2142" does not; a directory or a missing path fails isFile.
		return file.isFile() && String.valueOf(file.length()).equals(size);
	}
}
