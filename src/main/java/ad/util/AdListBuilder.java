/*
 * Builds the offer list from AppConnect's ad list. It polls until that list is filled, drops ads
 * whose package is already installed, and returns the rest in random order.
 */
package ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.framework.util.Mylog;

import com.juyuan.sc.AdInfo;
import com.juyuan.sc.AppConnect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdListBuilder {

	private static final String TAG = AdListBuilder.class.getSimpleName();

	public static List getAdList(Context context) {
		List originalAdList = AppConnect.getInstance(context).getAdInfoList();
		int retryTimes = 0;
		// Polls once a second while the list is null or empty, blocking the calling thread; after
		// about a dozen polls it returns null, so callers must handle null.
		while (originalAdList == null || originalAdList.isEmpty()) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			originalAdList = AppConnect.getInstance(context).getAdInfoList();
			
			if (retryTimes > 10) {
				return null;
			}
			retryTimes++;
		}
		List adList = new ArrayList();

		List installAds = new ArrayList();
		List openAds = new ArrayList();

		if (originalAdList != null && !originalAdList.isEmpty()) {
			int count = originalAdList.size();
			for (int i = 0; i < count; i++) {
				AdInfo info = (AdInfo) originalAdList.get(i);
				if (isPackageInstalled(context, info.getAdPackage())) { //过滤手机中已经安装的应用
					continue;
				}

				Mylog.d(TAG, " adName=" + info.getAdName() + " action=" + info.getAction() + " points="
						+ info.getAdPoints() + " package=" + info.getAdPackage());

				// Ads are grouped by whether the action equals the literal 安装, and the groups are
				// appended with install ads first.
				if (info.getAction().equals("安装")) {
					installAds.add(info);
				} else {
					openAds.add(info);
				}
			}
		}

		adList.addAll(installAds);
		adList.addAll(openAds);

		// The shuffle gives a new random order on every call.
		Collections.shuffle(adList);
		return adList;
	}

	private static boolean isPackageInstalled(Context context, String pkgName) {
		boolean hasInstalled = false;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package; any exception
			// counts as not installed.
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
			if (pkgInfo != null) {
				hasInstalled = true;
			}
		} catch (Exception e) {
		}
		return hasInstalled;
	}
}
