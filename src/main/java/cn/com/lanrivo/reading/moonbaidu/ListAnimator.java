/*
 * Slides each child LinearLayout of a container between its resting place and an offset set by its
 * left and bottom margins, staggered by index. Every child must be a LinearLayout with margin
 * params, or the casts fail.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public final class ListAnimator {
	// animation,show
	public static void slideIn(ViewGroup layout, Animation.AnimationListener listener) {
		int i = 0;
		for (int j = layout.getChildCount(); i < j; i++) {
			LinearLayout nav = (LinearLayout) layout.getChildAt(i);
			// VISIBLE undoes the GONE left by slideOut.
			nav.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nav
					.getLayoutParams();
			TranslateAnimation anim = new TranslateAnimation(params.leftMargin,
					0.0F, params.bottomMargin, 0.0F);
			anim.setFillAfter(true);
			anim.setDuration(1000L);
			// With 5 children the offsets are 0, 25, 50, 75 and 100 ms; max(1, ...) prevents a
			// division by zero when there is a single child.
			anim.setStartOffset((i * 100) / Math.max(1, -1 + layout.getChildCount()));
			anim.setInterpolator(new OvershootInterpolator(5F));
			nav.startAnimation(anim);
			// The last child starts last, so its listener fires once all the children have
			// settled.
			if (i == j - 1) {
				anim.setAnimationListener(listener);
			}
		}
	}

	// animation,hide
	public static void slideOut(ViewGroup layout, Animation.AnimationListener listener) {
		int i = 0;
		for (int j = layout.getChildCount(); i < j; i++) {
			LinearLayout nav = (LinearLayout) layout.getChildAt(i);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nav
					.getLayoutParams();
			TranslateAnimation anim = new TranslateAnimation(0, params.leftMargin,0, params.bottomMargin);
			anim.setFillAfter(true);
			anim.setDuration(1000L);
			// Reversed stagger: 5 children give 125, 100, 75, 50 and 25 ms, so the last child
			// leaves first.
			anim.setStartOffset(((layout.getChildCount() - i) * 100)
					/ Math.max(1, -1 + layout.getChildCount()));
			anim.setInterpolator(new AnticipateInterpolator(6F));
			anim.setAnimationListener(new HideOnEndListener(nav));
			nav.startAnimation(anim);
			// An Animation holds one listener, so for child 0, which ends last, the caller's
			// listener replaces HideOnEndListener.
			if (i == 0) {
				anim.setAnimationListener(listener);
			}
		}
	}

	public static int startDelay = 0;


}
