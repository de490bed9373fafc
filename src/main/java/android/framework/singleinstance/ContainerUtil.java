package android.framework.singleinstance;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class ContainerUtil {

	/** The activity declared in the manifest whose class extends parentClass, or null. */
	public static Class getManifestChildActivity(Context context, Class parentClass) {
		try {
			ActivityInfo[] activities = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
			if (activities != null) {
				for (ActivityInfo info : activities) {
					try {
						Class c = Class.forName(info.name);
						if (c != parentClass && parentClass.isAssignableFrom(c)) {
							return c;
						}
					} catch (ClassNotFoundException e) {
						// declared but not in this build: not the one
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no such package: no container
		}
		return null;
	}
}
