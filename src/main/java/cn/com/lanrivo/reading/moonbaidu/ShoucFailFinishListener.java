/*
 * Click listener that finishes its ShoucFailActivity, the screen LeftMenuFragment opens when the
 * floor-1 scan finds nothing.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.view.View;

final class ShoucFailFinishListener implements View.OnClickListener {

	ShoucFailFinishListener(ShoucFailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

    private final ShoucFailActivity activity;

}
