package cn.com.lanrivo.reading.moonbaidu;

import android.content.Context;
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
						.hasInstalledDialogApk(MainActivity.access$1100(activity))) {
			if (AdHelper
					.shouldShowPopup((Context) MainActivity.access$1100(activity)))
				AdHelper.showApkInstallDialog(MainActivity.access$1100(activity));

			Mylog.d("test", "广告开关打开");
		}
	}
}
