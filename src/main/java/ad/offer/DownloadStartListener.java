/*
 * Starts an offer when its start control is clicked, branching on the owner's current offer type
 * and doing nothing when there is no offer. A type 1 offer is reported through OfferTaskPoster and
 * handed to the owner's installApk. A type 100 offer starts a file download whose progress goes to
 * the owner's progressListener, and a notification is shown for it.
 */
package ad.offer;

import android.content.Context;
import android.framework.file.FdFactory;
import android.framework.util.AndroidFileUtil;
import android.framework.util.FileUtil;
import android.framework.util.UrlUtil;
import android.view.View;
import android.widget.Toast;

final class DownloadStartListener implements View.OnClickListener
{
	private final Context context;
	private OfferDetailView owner;

	DownloadStartListener(final OfferDetailView  detailView, final Context context)
	{
		this.owner = detailView;
		this.context = context;
	}

	@Override
	public final void onClick(View view)
	{
		if ((this.owner.offer != null))
		{
			if (this.owner.offer.getType() == 1)
			{
				OfferTaskPoster.startAdDownload(context, this.owner.offer.getPackageName());
				this.owner.installApk(this.owner.offer);
				return;
			}
			// The package name is added to the shared static OfferDetailView.offers collection
			// before the download begins, so a second click for the same package falls through and
			// does nothing.
			if ((this.owner.offer.getType() == 100) && (!OfferDetailView.offers.contains(this.owner.offer.getPackageName())))
			{
				Toast.makeText(context, "正在准备下载", Toast.LENGTH_SHORT).show();
				OfferDetailView.offers.add(this.owner.offer.getPackageName());

				AndroidFileUtil.getStorageFileAbPath(context, "download");

				int adId = Integer.parseInt(this.owner.offer.getAdId());

				String adDataPath = DownloadNotifier.getAdPackageDataPath(context, this.owner.offer.getAdId());
				FileUtil.saveObjectToFile(this.owner.offer, adDataPath);

				String storagePath = AndroidFileUtil.getStorageFileAbPath(context, "download");

				FdFactory.getInstance(UrlUtil.getAbsoluteUrl(this.owner.offer.getAdvertiser(),
						this.owner.offer.getApkFileName()), storagePath, 5, this.owner.progressListener, this.owner.offer.getAdId(), adId).startDownTask();

				OfferTaskPoster.startAdDownload(context, this.owner.offer.getPackageName());

				this.owner.notifier = new DownloadNotifier(owner.getContext());
				this.owner.notifier.showDownloadNotification(adId, this.owner.offer.getTitle());
				return;
			}
		}
	}
}
