/*
 * Carries out a tap on an ad app. Apps that are already installed or already downloading are
 * turned away with a toast. Otherwise, an APK that is already present with the expected size goes
 * straight to the system installer. Any other APK is downloaded on a new thread while a progress
 * notification is shown. The pending, completed and installed package lists come from
 * DownloadInfo, which is built from the dialog's downloadingPackages and installReceiver.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import ad.offer.DownloadNotifier;

import java.io.File;

final class InstallClickTask implements Runnable {
    final AdGridDialog dialog;
    final AppInfo item;

    InstallClickTask(AdGridDialog dialog, AppInfo item)
    {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void run()
    {
        DownloadInfo info = new DownloadInfo(dialog.context, item, dialog.downloadingPackages, dialog.installReceiver);
        if (info.installedPackages.contains(info.packageName)) { //已经安装完成的
            Toast.makeText(info.context, "\u8BE5\u5E94\u7528\u5DF2\u7ECF\u5B89\u88C5\u5B8C\u6210\uFF01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (info.pendingPackages.contains(info.packageName)) {
            Toast.makeText(info.context, "\u6B63\u5728\u4E0B\u8F7D", Toast.LENGTH_SHORT).show();
            return;
        }
        // The package is marked pending before any work starts, so a second tap during the
        // download hits the check above.
        info.pendingPackages.add(info.packageName);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // This filter matches system broadcasts for newly added packages, and the install intent
        // opens the APK with the package installer. Both are built before the branch because both
        // paths need them, directly or through DownloadCallback.
        filter.addDataScheme("package");
        String apkName = info.adAppName + ".apk";
        String name = info.adAppName;
        String apkPath = TopicStore.apkDir + "/" + apkName;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // checkFile compares the saved APK against the expected size. On a match, the package
        // moves from pending to completed, and the completed list is saved under the host package
        // name only the first time.
        if (FileVerifier.checkFile(apkPath, info.apkSize)) {
            info.pendingPackages.remove(info.packageName);
            if (!info.completedPackages.contains(info.packageName)) {
                info.completedPackages.add(info.packageName);
                TopicStore.writeCache(info.context.getPackageName(), TopicStore.downloadCompleteFile, info.completedPackages);
            }
            // The receiver is registered before the installer starts, so it can observe the
            // package-added broadcast.
            info.context.registerReceiver(info.receiver, filter);
            Toast.makeText(info.context, "\u6587\u4EF6\u5DF2\u5B58\u5728", Toast.LENGTH_SHORT).show();
            info.context.startActivity(installIntent);
        } else {
            AdStatReporter.reportDownBegin(info.packageName, info.deviceId);
            Toast.makeText(info.context, "\u6B63\u5728\u51C6\u5907\u4E0B\u8F7D", Toast.LENGTH_SHORT).show();
            DownloadNotifier notifier = new DownloadNotifier(info.context);
            // The ad id must be numeric, because Integer.parseInt throws on anything else. Each ad
            // therefore gets its own notification slot.
            int notificationId = Integer.parseInt(info.adId);
            notifier.notification = new Notification(android.R.drawable.stat_sys_download, "\u4E0B\u8F7D\u63D0\u793A",
                    System.currentTimeMillis());
            notifier.notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notifier.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notifier.notification.setLatestEventInfo(notifier.context, name, "\u5B8C\u6210:0%", null);
            DownloadNotifier.notificationManager.notify(notificationId, notifier.notification);
            String cacheKey = PackageUtil.getAppPackageName(info.context);
            // DownloadCallback receives the notifier, the install intent and the filter, so it can
            // update progress and start the install once the download ends.
            DownloadCallback callback = new DownloadCallback(info, notifier, name, cacheKey, installIntent, filter);
            Action action = new Action(info.apkUrl, TopicStore.apkDir, apkName, callback);
            (new Thread(new ActionRunner(info, action))).start();
        }

    }
}
