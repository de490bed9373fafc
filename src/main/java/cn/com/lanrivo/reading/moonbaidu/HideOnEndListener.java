/*
 * Animation listener that sets the given layout to GONE when its animation ends, so the view stops
 * taking space after it slides out; start and repeat do nothing.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class HideOnEndListener implements Animation.AnimationListener {
	HideOnEndListener(LinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		layout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

    private final LinearLayout layout;

}
