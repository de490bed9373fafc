/*
 * Stand-in for the ad switch service (cn.com.lanrivo.bdjedc28321.moonbaidu.ads), which cannot be
 * had: only the members that MainActivity and AdSwitchListener call. The switch is always on and
 * no install popup is ever shown.
 */
package cn.com.lanrivo.bdjedc28321.moonbaidu.ads;

import android.app.Activity;
import android.content.Context;

public class AdHelper {

	public static void fetchAdSetting(Activity activity, AdSettingCallback callback) {
		AdSettings.isActiveOpen = 1;
		callback.onComplete();
	}

	public static boolean hasInstalledDialogApk(Context context) {
		return false;
	}

	public static boolean shouldShowPopup(Context context) {
		return false;
	}

	public static void showApkInstallDialog(Context context) {
	}
}
