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
        if (info.ignoredPackages.contains(info.appKey)) { //已经安装完成的
            Toast.makeText(info.context, "\u8BE5\u5E94\u7528\u5DF2\u7ECF\u5B89\u88C5\u5B8C\u6210\uFF01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (info.pendingPackages.contains(info.appKey)) {
            Toast.makeText(info.context, "\u6B63\u5728\u4E0B\u8F7D", Toast.LENGTH_SHORT).show();
            return;
        }
        info.pendingPackages.add(info.appKey);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentfilter.addDataScheme("package");
        String s2 = (new StringBuilder(String.valueOf(info.deviceKey))).append(".apk").toString();
        String name = info.deviceKey;
        String s3 = (new StringBuilder(String.valueOf(TopicStore.apkDir))).append("/").append(s2).toString();
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.setDataAndType(Uri.fromFile(new File(s3)), "application/vnd.android.package-archive");
        if (FileVerifier.checkFile(s3, info.sessionKey)) {
            info.pendingPackages.remove(info.appKey);
            if (!info.completedPackages.contains(info.appKey)) {
                info.completedPackages.add(info.appKey);
                TopicStore.writeCache(info.context.getPackageName(), TopicStore.downloadCompleteFile, info.completedPackages);
            }
            info.context.registerReceiver(info.receiver, intentfilter);
            Toast.makeText(info.context, "\u6587\u4EF6\u5DF2\u5B58\u5728", Toast.LENGTH_SHORT).show();
            info.context.startActivity(intent1);
        } else {
            String s = info.appKey;
            String s1 = info.appName;
            String s4 = info.marketCode;
            String s5 = info.deviceId;
            String s6 = info.versionCode;
            AdStatReporter.reportDownBegin(s, s5);
            Toast.makeText(info.context, "\u6B63\u5728\u51C6\u5907\u4E0B\u8F7D", Toast.LENGTH_SHORT).show();
            DownloadNotifier notificationhelper = new DownloadNotifier(info.context);
            int i = Integer.parseInt(info.channel);
            notificationhelper.notification = new Notification(android.R.drawable.stat_sys_download, "\u4E0B\u8F7D\u63D0\u793A",
                    System.currentTimeMillis());
            notificationhelper.notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationhelper.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationhelper.notification.setLatestEventInfo(notificationhelper.context, name, "\u5B8C\u6210:0%", null);
            DownloadNotifier.notificationManager.notify(i, notificationhelper.notification);
            Notification notification = notificationhelper.notification;
            String s7 = PackageUtil.getAppPackageName(info.context);
            DownloadCallback downloadcallback = new DownloadCallback(info, notificationhelper, name, s7, intent1, intentfilter);
            Action action = new Action(info.userId, TopicStore.apkDir, s2, downloadcallback);
            (new Thread(new ActionRunner(info, action))).start();
        }

    }
}
