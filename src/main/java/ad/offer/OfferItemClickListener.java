/*
 * Forwards a tap on the offer list to OfferListView's handler as message 99, carrying the AdItem
 * at the tapped position, so the detail dialog opens from the handler rather than inside the click
 * callback.
 */
package ad.offer;

import android.framework.util.Mylog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class OfferItemClickListener implements AdapterView.OnItemClickListener {
	private OfferListView owner;

	OfferItemClickListener(OfferListView offerListView) {
		this.owner = offerListView;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message message = new Message();
		message.what = 99;
		message.obj = this.owner.offerAds.get(position);
		this.owner.offerListViewHandler.sendMessage(message);
		Mylog.i("ad", ((AdItem) this.owner.offerAds.get(position)).getPackageName() + "^^^^^^^^^^^^^^^^" + position);
	}
}
