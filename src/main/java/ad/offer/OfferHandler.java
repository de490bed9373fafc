/*
 * Runs actions on an OfferListView for messages posted to it, on the looper of the thread that
 * created it.
 */
package ad.offer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 处理OfferListView的消息
 */
public class OfferHandler extends Handler
{
	/**
	 * The weak reference lets the view be collected while messages are still queued; messages
	 * arriving after that are dropped.
	 */
	private WeakReference viewRef;

	OfferHandler(OfferListView view) {
		this.viewRef = new WeakReference(view);
	}

	public void handleMessage(Message message) {
		OfferListView offerListView = (OfferListView)this.viewRef.get();

		if (offerListView != null) {
			Context context = offerListView.getContext();

			if (message.what == 99) {
				AdItem offerAd = (AdItem)message.obj;
				if (offerAd != null)
				{
					offerListView.showOfferDetailDialog(offerAd);
				} 
			}else if (message.what == 101) {
				OfferTaskPoster.activateAdApk(context, "cn.waps.offer");
				offerListView.getActivity().finish();
			}else if (message.what == 106) {
				offerListView.closeDialog();
			}else if (message.what == 110) {
				offerListView.closeDialog();
			} else if (message.what == 104) {
				offerListView.closeDialog();
				// Code 104 expects a String in obj and a fileName entry in the data bundle, and
				// passes both to installApk.
				offerListView.installApk((String)message.obj, message.getData().getString("fileName"));
			} else if (message.what == 111) {
				offerListView.closeDialog();
			}
		}
	}
}
