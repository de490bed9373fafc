/*
 * Passes download events to the item view's handler as messages, so the view handles them on that
 * handler's thread: what 103 means an error and 102 means progress, each with the ad id as obj.
 */
package ad.offer;

import android.framework.file.FdProgressListener;
import android.framework.file.FdService;
import android.framework.util.Mylog;
import android.os.Message;

final class ItemDownloadProgressListener implements FdProgressListener { 
    private OfferItemView offerView;

    ItemDownloadProgressListener(OfferItemView offerView) { 
    	this.offerView = offerView;
    }

	@Override
    final public void postError(FdService ds, String adId) {
		Message message = new Message();
		message.what = 103;
		message.obj = adId;
		this.offerView.downloadHandler.sendMessage(message);
	}

	@Override
    final public void postProgress(FdService ds, String adId, int fdsId, int downSize, int totalSize, String fileName) { 
		Mylog.d(OfferAdapter.TAG, "postProgress() --1-------.");
		Message message = new Message();
		message.what = 102;
		message.obj = adId;
		// Progress figures travel in the message's bundle, which also repeats the ad id next to
		// obj.
		message.getData().putInt("fdsId", fdsId);
		message.getData().putInt("downSize", downSize);
		message.getData().putInt("totalSize", totalSize);
		message.getData().putString("fileName", fileName);
		message.getData().putString("adId", adId);
		this.offerView.downloadHandler.sendMessage(message);
    }
}
