/*
 * Broadcast receiver tied to one AdItem and its OfferItemView. When the package of a type 1 ad is
 * installed, it notifies the server, records the install in the local install database, and
 * credits the ad's score to OfferManager.totalScore and to the server. The record is found by
 * package name, so a reinstall updates the existing row instead of adding one.
 */
package ad.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.framework.util.DateUtil;
import android.framework.util.Mylog;

import app.ad.db.model.InstallRecord;
import app.ad.db.service.InstallService;

final class PackageAddedReceiver extends BroadcastReceiver {
    private OfferItemView owner;
    private AdItem offerAd;

    public PackageAddedReceiver(OfferItemView owner, AdItem offerAd) {
        this.owner = owner;
        this.offerAd = offerAd;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 去掉 "package:" 前缀
            String packageName = intent.getDataString().substring(8);
            if (this.offerAd.getType() == 1 && this.offerAd != null) {
                boolean matches = this.offerAd.getPackageName().equals(packageName);
                // The broadcast covers every install, so packages other than this ad's are
                // ignored.
                if (!matches) {
                    return;
                }
                OfferTaskPoster.notifyAdInstalled(context, packageName);
                Mylog.d(OfferAdapter.TAG, "----------packageName---------" + packageName);
                InstallService installService = new InstallService(context,
                        DownloadNotifier.getAdIndexPath(context));
                InstallRecord record = installService.findByPackageName(this.offerAd.getPackageName());
                boolean found = true;
                if (record == null) {
                    found = false;
                    record = new InstallRecord();
                    record.setName(this.offerAd.getTitle());
                    record.setPackageName(this.offerAd.getPackageName());
                }
                String today = DateUtil.getToday();
                record.setHaveInstalled(1);
                record.setInstallTime(today);
                // Ads with a positive award amount get the auto-open flag; nothing here clears it.
                if (this.offerAd.getAwardAmount() > 0) {
                    record.setNeedAutoOpen(1);
                }
                record.setLastOpenTime(null);
                record.setOpenTimes(1);
                // merge updates an existing row and save inserts a new one, chosen by whether the
                // lookup above found a record.
                if (found) {
                    installService.merge(record);
                } else {
                    installService.save(record);
                }
                installService.closeDb();
                // Points are credited only when the install time just written passes
                // DateUtil.isDateNowInMinutes with 30, both to the local total and to the server
                // with 100 and selfAd.
                if (DateUtil.isDateNowInMinutes(record.getInstallTime(), 30)) {
                    Mylog.d(OfferAdapter.TAG, "----------offerAd.getPackageName()---------" + this.offerAd.getPackageName());
                    OfferManager.loadConfig(this.owner.getContext());
                    OfferManager.totalScore += this.offerAd.getScore();
                    OfferManager.saveConfig(this.owner.getContext());
                    OfferTaskPoster.addScoreToServer(this.owner.getContext(), this.offerAd.getScore(), 100, "selfAd");
                }
                installService.closeDb();
            }
        }
    }
}
