/*
 * Waits for the install broadcast of one specific ad app. On a match it cancels that app's
 * download notification, which uses the app id as the notification id, and unregisters itself. It
 * then reads the downloaded and installed lists from TopicStore. If the package was in the
 * downloaded list and not yet installed, it moves the package between the lists and reports the
 * install end. It also tells the handler where the install came from and launches the app's
 * launcher activity.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ad.offer.DownloadNotifier;

import cn.com.lanrivo.reading.moonbaidu.ZhengWenActivity;

import java.util.ArrayList;
import java.util.List;

public class InstallCompleteReceiver extends BroadcastReceiver {
	public String notificationId;
	public String packageKey;
	public Context context;

	/**
	 * item supplies the package to match and the notification id. where is passed back to the
	 * handler in the message data.
	 */
	public InstallCompleteReceiver(AppInfo item, Handler handler,
			Context context, String where) {
		this.handler = handler;
		this.item = item;
		this.notificationId = item.getId();
		this.packageKey = item.getAppName();
		this.context = context;
		this.where = where;
	}

	private List<String> installedList;
	private List<String> downloadedList;
	private Handler handler;
	private AppInfo item;
	public String where;
	@Override
	public void onReceive(Context context, Intent intent) {
		// A package broadcast's data string has the form "package:<name>". substring(8) strips the
		// eight-character prefix, leaving the bare package name.
		if (!item.getPackageName().equals(intent.getDataString().substring(8))) {
			return; // another package: keep waiting for this item's install
		}
		DownloadNotifier notifier = new DownloadNotifier(context);
		
		// 通过获取广播来取消通知
		int clearAdid=Integer.parseInt(notificationId);
		Log.i("adid", "clearAdid=" + clearAdid);
		notifier.notificationManager.cancel(clearAdid);
		String appPackage = PackageUtil.getAppPackageName(context);
		String packageName = intent.getDataString().substring(8);

		// If there is no installed-list cache yet, an empty list is created and saved. This keeps
		// the contains and add calls below off null.
		installedList = (List<String>) TopicStore.readCache(appPackage,
				TopicStore.installedListFile);
		if (installedList == null) {
			installedList = new ArrayList<String>();
			TopicStore.writeCache(appPackage, TopicStore.installedListFile,
					installedList);
		}
		// Unregistering happens only after a matching package arrives, so installs of other
		// packages leave the receiver in place.
		context.unregisterReceiver(this); // 取消注册
		downloadedList = (List<String>) TopicStore.readCache(appPackage,
				TopicStore.downloadCompleteFile);
		// The install counts only if this app downloaded the package. An app installed from
		// elsewhere is left out of both lists and is not reported.
		if (downloadedList != null && downloadedList.contains(packageName)) {
			downloadedList.remove(packageName);
			TopicStore.writeCache(appPackage, TopicStore.downloadCompleteFile,
					downloadedList);
			// This check means a repeated broadcast for the same package does not send a second
			// report or start the app again.
			if (!installedList.contains(packageName)) {
				installedList.add(packageName);
				TopicStore.writeCache(appPackage,
						TopicStore.installedListFile, installedList);

				String imei = PackageUtil.getDeviceId(context);
				AdStatReporter.reportInstallEnd(packageName, imei);
				// The message uses ZhengWenActivity.TYPE_TEXT as its what value. It carries the
				// origin under the "where" key.
				Message msg = new Message();
				msg.what = ZhengWenActivity.TYPE_TEXT; // 发送来自哪里。
				Bundle b = new Bundle();
				b.putString("where", where);
				msg.setData(b);
				handler.sendMessage(msg);
				// 启动刚安装的APP
				String packageNameToRun = intent.getDataString().substring(8);
				PackageManager pkgmgr=context.getPackageManager();
				 Intent launchIntent=new Intent(Intent.ACTION_MAIN, null);
				 launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				 launchIntent.setPackage(packageNameToRun);
				 // Queries activities with MAIN and LAUNCHER in the installed package and takes
				 // the first one. If the package has none, nothing is launched.
				 List<ResolveInfo> resolveInfos=pkgmgr.queryIntentActivities(launchIntent, 0);
				 ResolveInfo mResolveInfo=resolveInfos.isEmpty() ? null : resolveInfos.iterator().next();
				if(mResolveInfo != null)
				{
					String activityName=mResolveInfo.activityInfo.name;
					// 拼装intent并加载组件
				    Intent it = new Intent(Intent.ACTION_MAIN);
				    it.addCategory(Intent.CATEGORY_LAUNCHER);
				    ComponentName cn = new ComponentName(packageNameToRun, activityName);
				    it.setComponent(cn);
				    // Needed because the activity is started from a receiver's context rather than
				    // an activity.
				    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(it);
				    
				}
				
				Log.d("tag", "安装了已下载的应用，或其他apk包");
			}

		}

	}

}
