package cn.com.lanrivo.reading.moonbaidu.topic;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * What InstallClickTask and the download need about one ad app and about this app.
 */
final class DownloadInfo {
	final Context context;
	final InstallCompleteReceiver receiver;
	/** The ad app's package name. */
	final String appKey;
	/** Packages downloading now. */
	final List<String> pendingPackages;
	/** Packages already installed (cached). */
	final List<String> ignoredPackages;
	/** Packages downloaded and not yet installed (cached, InstallCompleteReceiver reads it). */
	final List<String> completedPackages;
	/** The ad app's name, used for the APK file name and the notification title. */
	final String deviceKey;
	/** The APK's size in bytes. */
	final String sessionKey;
	/** The ad's id, used as the notification id. */
	final String channel;
	/** The APK's URL. */
	final String userId;
	final String appName;
	final String marketCode;
	final String deviceId;
	final String versionCode;

	@SuppressWarnings("unchecked")
	DownloadInfo(Context context, AppInfo item, List<String> downloading,
			InstallCompleteReceiver receiver) {
		this.context = context;
		this.receiver = receiver;
		appKey = item.getPackageName();
		pendingPackages = downloading;
		ignoredPackages = TopicLoader.getInstalledList();
		List<String> completed = (List<String>) TopicStore.readCache(
				PackageUtil.getAppPackageName(context), TopicStore.downloadCompleteFile);
		completedPackages = completed == null ? new ArrayList<String>() : completed;
		deviceKey = item.getAppName();
		sessionKey = item.getAfs();
		channel = item.getId();
		userId = item.getApkUrl();
		appName = PackageUtil.getAppName(context);
		marketCode = ViewUtils.getMetaDataString(context, "market_code", "myapk");
		deviceId = PackageUtil.getDeviceId(context);
		versionCode = "" + PackageUtil.getVersionCode(context);
	}
}
