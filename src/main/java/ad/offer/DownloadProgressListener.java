/*
 * Forwards download callbacks to the owning OfferDetailView's handler as messages, so the view
 * reacts on that handler's thread. Errors become message 103 with no payload. Progress becomes
 * message 102, with the ad id as obj and the download id, sizes, file name and ad id in the data
 * bundle.
 */
package ad.offer;

import android.framework.file.FdProgressListener;
import android.framework.file.FdService;
import android.framework.util.Mylog;
import android.os.Message;

final class DownloadProgressListener implements FdProgressListener
{
	private OfferDetailView owner;

	DownloadProgressListener(final OfferDetailView detailView)
	{
		this.owner = detailView;
	}

	@Override
	public final void postError(FdService service, String error)
	{
		Message message = new Message();
		message.what = 103;
		owner.handler.sendMessage(message);
	}

	@Override
	public final void postProgress(FdService service, String adId,
			int fdsId, int downSize, int totalSize, String fileName)
	{
		Mylog.d(OfferDetailView.TAG, "postProgress() --1-------.");
		Message message = new Message();
		message.what = 102;
		message.obj = adId;
		message.getData().putInt("fdsId", fdsId);
		message.getData().putInt("downSize", downSize);
		message.getData().putInt("totalSize", totalSize);
		message.getData().putString("fileName", fileName);
		message.getData().putString("adId", adId);
		owner.handler.sendMessage(message);
	}
}
