package cn.com.lanrivo.reading.moonbaidu;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {
	HideViewAnimationListener(ZhengWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE: the dialog is hidden but still keeps its space. The activity is then told it
		// is hidden.
		activity.dialogLayout.setVisibility(View.INVISIBLE);
		ZhengWenActivity.onDialogHidden(activity);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

    private final ZhengWenActivity activity;

}
