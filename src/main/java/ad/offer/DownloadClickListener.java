/*
 * Handles a click on the download control of an OfferDetailView by reading the owner's current
 * offer and branching on its type. A type 1 offer only posts message 106 carrying the offer to the
 * owner's listener. A type 100 offer first starts a download and then posts the same message.
 */
package ad.offer;

import android.framework.file.FdFactory;
import android.framework.util.AndroidFileUtil;
import android.framework.util.UrlUtil;
import android.os.Message;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener
{
	private OfferDetailView  owner;

	DownloadClickListener(final OfferDetailView  detailView)
	{
		this.owner = detailView;
	}

	@Override
	public final void onClick(View view)
	{
		if (this.owner.offer.getType() == 1)
		{
			Message message = new Message();
			message.what = 106;
			message.obj = this.owner.offer;
			this.owner. listener.sendMessage(message);
			return;
		}
		if (this.owner.offer.getType() == 100)
		{
			if (this.owner.offer != null)
			{
				// The ad id must be a numeric string, because FdFactory receives it both as the
				// string and as this int, and remove uses the int.
				int adId = Integer.parseInt(this.owner.offer.getAdId());

				String storagePath = AndroidFileUtil.getStorageFileAbPath(
						this.owner.getContext(), "download");

				FdFactory.getInstance(UrlUtil
						.getAbsoluteUrl(this.owner.offer.getAdvertiser(),
								this.owner.offer.getApkFileName()), storagePath, 5, this.owner.progressListener,
								this.owner.offer.getAdId(), adId).startDownTask();

				FdFactory.remove(adId);
			}

			Message message = new Message();
			message.what = 106;
			message.obj = this.owner.offer;
			this.owner. listener.sendMessage(message);
		}
	}
}
