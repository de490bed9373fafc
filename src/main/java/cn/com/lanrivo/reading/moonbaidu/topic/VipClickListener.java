/*
 * Click listener and points listener in one: clicks go to the Connect singleton, and spend results
 * come back through the MWNotifier methods, which only post to the dialog's handler.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.app.Activity;
import android.view.View;

import ad.offer.Connect;
import ad.offer.MWNotifier;

/**
 * Button 2 spends 80 points for VIP; the answer goes to the dialog's mHandler as SPENT_SUCS or
 * SPENT_DEFT (with the reason). Button 1 opens the offer wall to earn points.
 */
final class VipClickListener implements View.OnClickListener, MWNotifier {
	final FirstDialog dialog;

	VipClickListener(FirstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Ids 1 and 2 are plain numbers, so the buttons must be given them with setId; any other
		// id does nothing.
		if (v.getId() == 2) {
			Connect.getInstance(dialog.context).spendPoints(dialog.context, 80, this);
		} else if (v.getId() == 1) {
			// The dialog's context must be an Activity, or this cast throws ClassCastException.
			Connect.getInstance(dialog.context).showOffers((Activity) dialog.context);
		}
	}

	@Override
	public final void spendAdPointsSuccess(int spentPoints, int totalPoints) {
		// No view is touched here; VipHandler does the UI work when it handles the message.
		dialog.mHandler.sendEmptyMessage(FirstDialog.SPENT_SUCS);
	}

	@Override
	public final void spendAdPointsFailed(String message) {
		dialog.mHandler.obtainMessage(FirstDialog.SPENT_DEFT, message).sendToTarget();
	}

	@Override
	public final void getAdPointsSuccess(int points) {
	}

	@Override
	public final void getAdPointsFailed(String message) {
	}
}
