package android.framework.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtil {

	/** Runs runnable on a new thread of that name. */
	public static Thread postReallyNewThread(String name, Runnable runnable) {
		Thread thread = new Thread(runnable, name);
		thread.start();
		return thread;
	}

	/** The phone's device id where the platform gives it, else the device's ANDROID_ID. */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				id = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			// not allowed on this platform: fall back below
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}
}
