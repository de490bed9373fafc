/*
 * Dialog button listener that finishes the ShouYeActivity whichever button was pressed, since it
 * ignores the which argument.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.content.DialogInterface;

final class ShouYeDialogListener implements DialogInterface.OnClickListener {
	ShouYeDialogListener(ShouYeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

    private final ShouYeActivity activity;

}
