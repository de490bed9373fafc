package android.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidManifestUtil {

	/** The app's English name for the ad server: the last part of its package name. */
	public static String getAppNameEn(Context context) {
		String packageName = context.getPackageName();
		return packageName.substring(packageName.lastIndexOf('.') + 1);
	}

	public static int getLocalVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
