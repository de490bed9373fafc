/*
 * Click handler for an offer row: type 1 offers are installed at once, and type 100 offers start a
 * download. Starting one shows a toast, adds the package to the adapter's shared downloading set,
 * saves the offer to a file, and starts a five-part download that reports to the view's progress
 * listener. It then records the start and posts a notification.
 */
package ad.offer;

import android.framework.file.FdFactory;
import android.framework.util.AndroidFileUtil;
import android.framework.util.FileUtil;
import android.framework.util.UrlUtil;
import android.view.View;
import android.widget.Toast;

final class ItemDownloadClickListener implements View.OnClickListener {
    private OfferItemView offerView;
	private final AdItem offer;

	ItemDownloadClickListener(OfferItemView offerView, AdItem offer) {
		this.offerView = offerView;
		this.offer = offer;
	}

    @Override
    final public void onClick(View view) {
		if (offer.getType() == 1) {
			offerView.installApk(offer);
		} else if (offer.getType() == 100) {
			// The shared set keeps a second click from starting another download of the same
			// package.
			if (!OfferAdapter.downloadingAds.contains(offer.getPackageName())) {
				Toast toastMsg = Toast.makeText(this.offerView.context, "正在准备下载", Toast.LENGTH_SHORT);
				toastMsg.show();
				OfferAdapter.downloadingAds.add(offer.getPackageName());
				String folder = AndroidFileUtil.getStorageFileAbPath(this.offerView.context, "download");
				// The ad id must parse as an integer; it is also the download's int id and the
				// notification id.
				int adid = Integer.parseInt(this.offer.getAdId());
				String xmlDir = DownloadNotifier.getAdPackageDataPath(this.offerView.context, this.offer.getAdId());
				FileUtil.saveObjectToFile(offer, xmlDir);
				String fileName = AndroidFileUtil.getStorageFileAbPath(this.offerView.context, "download");
				FdFactory.getInstance(UrlUtil.getAbsoluteUrl(offer.getAdvertiser(), offer.getApkFileName()), fileName, 5, this.offerView.progressListener, offer.getAdId(), adid).startDownTask();
				OfferTaskPoster.startAdDownload(this.offerView.context, offer.getPackageName());
				// Each download start gives the adapter a fresh notifier, replacing the previous
				// one.
				offerView.adapter.notifier = new DownloadNotifier(this.offerView.context);
				String text = offer.getTitle();
				offerView.adapter.notifier.showDownloadNotification(adid, text);
			}
		}
	}
}
