/*
 * Handles the ad-list response that TopicLoader.loadAds requests. It parses the JSON into the
 * loader's adList. Ad packages found in the device package list are added to the shared installed
 * list, and that list is cached. The installed ads are then moved into removedList, and the
 * filtered adList is cached. If parsing yields null, neither cache is touched.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.Mylog;
import android.util.Log;

import java.util.List;

final class AdListCallback implements StringCallback {

	final TopicLoader loader;
	final List installedList;
	final List removedList;

	AdListCallback(TopicLoader loader, List installedList, List removedList) {
		this.loader = loader;
		this.installedList = installedList;
		this.removedList = removedList;
	}

	@Override
	public final void onResult(String result) {
		Mylog.d("test", "ad json is:" + result);
		// This replaces whatever loadAds read from the adList cache, so a failed parse drops that
		// cached list from the loader.
		loader.adList = AdListParser.parseAdList(result);
		
		if (loader.adList != null) {
			List<String> systemList = PackageUtil.getNonSystemPackages(TopicLoader.appContext);
			for (AppInfo app : loader.adList) {
				// The second check keeps installedList free of duplicates when a package is
				// already recorded.
				if (systemList.contains(app.getPackageName())
						&& !installedList.contains(app.getPackageName())) {
					installedList.add(app.getPackageName());
				}
			}
			TopicStore
					.writeCache(PackageUtil.getAppPackageName(TopicLoader.appContext),
							TopicStore.installedListFile, installedList);
			// This runs after installedList is updated, so an ad matched in the first loop is
			// removed here too.
			for (int i = 0; i < loader.adList.size(); i++) {
				if (installedList.contains(loader.adList.get(i).getPackageName())) {
					removedList.add(loader.adList.get(i));
				}
			}

			// removedList holds the same instances taken from adList, so removeAll matches them.
			loader.adList.removeAll(removedList);
			TopicStore.writeCache(PackageUtil.getAppPackageName(TopicLoader.appContext),
					TopicStore.adListFile, loader.adList);
			if (!loader.adList.isEmpty()) {
				Log.d("test", "size is:"+loader.adList.size()+"packageName--->"+loader.adList.get(0).getPackageName());
			}
		}
	}
}
