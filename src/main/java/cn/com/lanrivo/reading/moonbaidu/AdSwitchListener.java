/*
 * Runs when the ad settings load finishes. If the ad switch is on and the dialog APK is not
 * installed, it shows the install dialog when the helper allows a popup. It logs that the switch
 * is open whether or not the dialog was shown.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.framework.util.Mylog;

import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdHelper;
import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdSettingCallback;
import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdSettings;

final class AdSwitchListener implements
		AdSettingCallback {
	final MainActivity activity;

	AdSwitchListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void onComplete() {
		if (AdSettings.isActiveOpen > 0
				&& !AdHelper
						.hasInstalledDialogApk(MainActivity.getContext(activity))) {
			if (AdHelper
					.shouldShowPopup(MainActivity.getContext(activity)))
				AdHelper.showApkInstallDialog(MainActivity.getContext(activity));

			Mylog.d("test", "广告开关打开");
		}
	}
}
