/*
 * Click listener that only dismisses the activity's comment dialog; unlike CommentSubmitListener,
 * it stores nothing.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	DismissDialogListener(ZhengWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.commentDialog.dismiss();
	}

    private final ZhengWenActivity activity;

}
