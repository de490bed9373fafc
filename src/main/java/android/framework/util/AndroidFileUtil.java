package android.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AndroidFileUtil {

	public static boolean canReadSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The path of name on external storage; its parent folders are made. */
	public static String getSdcardPathFileName(String name) {
		return makeParent(new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath());
	}

	/** The path of name under the app's files; its parent folders are made. */
	public static String getContextPathFileName(Context context, String name) {
		return makeParent(new File(context.getFilesDir(), name).getAbsolutePath());
	}

	/** The folder dirName on external storage when mounted, else under the app's files; it is made. */
	public static String getStorageFileAbPath(Context context, String dirName) {
		File dir = canReadSdcard() ? new File(Environment.getExternalStorageDirectory(), dirName)
				: new File(context.getFilesDir(), dirName);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String makeParent(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		return path;
	}
}
