/*
 * Click listener that closes the offer list by finishing the activity hosting the given
 * OfferListView.
 */
package ad.offer;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private OfferListView owner;

	CloseClickListener(OfferListView offerListView) {
		this.owner = offerListView;
	}

	public final void onClick(View view) {
		this.owner.getActivity().finish();
	}
}
