/*
 * Forwards debug and info messages unchanged to android.util.Log, with the same tag and text.
 */
package android.framework.util;

import android.util.Log;

public class Mylog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
