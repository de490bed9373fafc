/*
 * Click listener that finishes its ReadFailActivity, the screen LeftMenuFragment opens when no
 * read articles match.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.view.View;

final class ReadFailFinishListener implements View.OnClickListener {
	ReadFailFinishListener(ReadFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

    private final ReadFailActivity activity;

}
