/*
 * Animation listener whose start, repeat and end callbacks all do nothing, so attaching it leaves
 * an animation's behavior unchanged.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.view.animation.Animation;

final class NoopAnimationListener implements Animation.AnimationListener
{
	NoopAnimationListener(ZhengWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

    private final ZhengWenActivity activity;

}
