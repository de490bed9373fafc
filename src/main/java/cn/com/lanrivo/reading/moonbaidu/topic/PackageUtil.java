/*
 * Static lookups through a Context: this app's package name, the device id from
 * AndroidUtil.getIMEI, and the package names of installed non-system apps.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.framework.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Facts about this app and the device, for cache paths and the topic service's reports.
 */
public final class PackageUtil {

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getDeviceId(Context context) {
		return AndroidUtil.getIMEI(context);
	}

	/**
	 * Package names of the installed apps that are not part of the system image.
	 */
	public static List<String> getNonSystemPackages(Context context) {
		List<String> names = new ArrayList<String>();
		// Flags 0 asks only for the basic PackageInfo fields.
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			// Entries without applicationInfo are skipped, and the FLAG_SYSTEM bit test leaves out
			// apps from the system image.
			if (info.applicationInfo != null
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				names.add(info.packageName);
			}
		}
		// Follows the package manager's order; the list is empty when no app qualifies.
		return names;
	}
}
