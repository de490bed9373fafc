/*
 * Gathers, once at construction, what the download needs about one ad app and this device: values
 * from the AppInfo, the installed and completed lists, and the device id. DownloadCallback later
 * changes pendingPackages and completedPackages in place, so those two lists are shared state, not
 * snapshots.
 */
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
	final String packageName;
	/** Packages downloading now. */
	final List<String> pendingPackages;
	/** Packages already installed (cached). */
	final List<String> installedPackages;
	/** Packages downloaded and not yet installed (cached, InstallCompleteReceiver reads it). */
	final List<String> completedPackages;
	/** The ad app's name, used for the APK file name and the notification title. */
	final String adAppName;
	/** The APK's size in bytes. */
	final String apkSize;
	/** The ad's id, used as the notification id. */
	final String adId;
	/** The APK's URL. */
	final String apkUrl;
	/** This device's id, for the reports. */
	final String deviceId;

	@SuppressWarnings("unchecked")
	DownloadInfo(Context context, AppInfo item, List<String> downloading,
			InstallCompleteReceiver receiver) {
		this.context = context;
		this.receiver = receiver;
		packageName = item.getPackageName();
		// Stored as given, so a removal made through this field also changes the caller's list.
		pendingPackages = downloading;
		// Read once here; installs that happen later do not show up in this object.
		installedPackages = TopicLoader.getInstalledList();
		// The completed list is cached under this app's package name, and the cast assumes the
		// cached object is a List of strings.
		List<String> completed = (List<String>) TopicStore.readCache(
				PackageUtil.getAppPackageName(context), TopicStore.downloadCompleteFile);
		// With no cache yet this is a new empty list, so completedPackages is never null.
		completedPackages = completed == null ? new ArrayList<String>() : completed;
		adAppName = item.getAppName();
		apkSize = item.getAfs();
		adId = item.getId();
		apkUrl = item.getApkUrl();
		deviceId = PackageUtil.getDeviceId(context);
	}
}
