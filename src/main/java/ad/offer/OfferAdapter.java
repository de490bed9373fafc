/*
 * Supplies a list of AdItem offers to an AdapterView. It creates an OfferItemView for each new row
 * and rebinds recycled rows to the offer at their position. Each new adapter also replaces the
 * static downloadingAds list that the row handlers clear when a download ends or fails.
 */
package ad.offer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class OfferAdapter extends BaseAdapter {
	static final String TAG = OfferAdapter.class.getSimpleName();
	/**
	 * Static, so it is shared by every row handler. Constructing an adapter resets it to empty.
	 */
	public static List downloadingAds;

	private List items = new ArrayList();
	Activity activity;
	public DownloadNotifier notifier;

	private OfferHandler listener;

	public OfferAdapter(Activity activity, List list, OfferHandler msgHandle) {
		this.activity = activity;
		items = list;
		listener = msgHandle;
		downloadingAds = new ArrayList();
	}

	@Override
	public int getCount() {
		return (items == null) || items.isEmpty() ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) || items.isEmpty() ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		AdItem offer = (AdItem) this.items.get(index);
		OfferItemView item = null;
		if (convertView == null) {
			item = new OfferItemView(this, this.activity, this.listener);
		} else {
			// Only OfferItemView rows are ever created here, so the cast holds. bind then
			// overwrites the row's texts, icon and click listener.
			item = (OfferItemView) convertView;
		}
		item.bind(offer);
		return item;
	}
}
