/*
 * Horizontal scroller that slides a menu in from the left. onMeasure fixes the widths once,
 * onLayout scrolls to hide the menu, and openMenu, closeMenu, toggle and a released drag move
 * between scroll 0 and mMenuWidth. isopen records which end the view is at. The paths that open
 * the menu through toggle or a drag also show a PopupWindow in pop over the content strip right of
 * the menu. toggle's close branch and closepop's closed branch dismiss pop, so pop must have been
 * made earlier by toggle, closepop or onTouchEvent.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.lanrivo.reading.moonbaidu.R;

/**
 * Slide-out menu. Child 0 must be a LinearLayout holding the menu and then the content. Scroll 0
 * shows the menu, and scroll mMenuWidth hides it.
 */
public class SlideMenu extends HorizontalScrollView {
	private ViewGroup mMenu;
	private ViewGroup mContent;
	/**
	 * Menu width in pixels, set in the first onMeasure and 0 until then; it is also the scroll
	 * offset that hides the menu.
	 */
	private int mMenuWidth;
	private LinearLayout mWrapper;
	/**
	 * Width in pixels of the content strip left visible beside an open menu.
	 */
	private int mMenuRightPadding = 200;
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * Stops the one-time width setup in onMeasure from running again on later measure passes.
	 */
	private boolean once;
	/**
	 * Full screen height from the display metrics, used as the mask's height.
	 */
	private int mMenuHeight;
	/**
	 * Screen width in pixels, read only in the constructor, so a later rotation does not change
	 * it.
	 */
	private int mScreenWidth;
	PopupWindow pop;// 菜单打开时显示的遮罩
	/**
	 * True after openMenu or an opening release, false after closeMenu or a closing release;
	 * toggle and closepop branch on it.
	 */
	boolean isopen;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(outMetrics);

		mScreenWidth = outMetrics.widthPixels;
		mMenuHeight = outMetrics.heightPixels;
	}

	private boolean touchScrollLayout(MotionEvent ev) {
		Rect scrollLayoutRect = new Rect();

		// Fills the rectangle with the part of this view that is visible, in global coordinates.
		this.getGlobalVisibleRect(scrollLayoutRect);

		if (scrollLayoutRect.contains((int) ev.getX(), (int) ev.getY())) {

			return true;
		}
		return false;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchScrollLayout(ev)) {
			// A touch inside asks the ancestors not to intercept, so a parent cannot take over the
			// drag; a touch outside allows it again. super still decides whether this view
			// intercepts.
			this.requestDisallowInterceptTouchEvent(true);
		} else {
			this.requestDisallowInterceptTouchEvent(false);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Prints each trackball action to standard output and leaves the handling to the
		// superclass.
		System.out.println("----------------------" + event.getAction());
		return super.onTrackballEvent(event);
	}

	public void toggle() {
		// closeMenu leaves the mask up, so pop is dismissed here; pop must not be null while
		// isopen is true.
		if (isopen) {
			closeMenu();
			pop.dismiss();
		} else {
			openMenu();

			// openMenu has just set isopen, so this branch always runs here.
			if (isopen) {
				View dialogView = LayoutInflater.from(getContext()).inflate(
						R.layout.fragment, null);
				// The mask covers only the strip right of the menu, e.g. 1080 - 880 = 200 px on a
				// 1080 px screen.
				pop = new PopupWindow(dialogView, (mScreenWidth - mMenuWidth),
						mMenuHeight);
				// Gravity.RIGHT pins the mask to the right edge, so it covers the content strip
				// and leaves the menu uncovered.
				pop.showAtLocation(dialogView, Gravity.RIGHT, 0, 0);
				// Clicks on the mask go to a ToggleClickListener that gets this menu.
				dialogView.setOnClickListener(new ToggleClickListener(this));
			}

		}
	}

	/* 打开菜单栏 */
	public void openMenu() {
		// Already open: nothing scrolls and isopen stays true. openMenu never creates a mask.
		if (isopen) {
			return;
		}
		// smoothScrollTo animates, but isopen changes at once, before the scroll ends.
		this.smoothScrollTo(0, 0);
		isopen = true;
	}

	/**
	 * When open, shows a new mask. When closed, dismisses pop, which must already exist.
	 */
	public void closepop() {
		if (isopen) {
			View dialogView = LayoutInflater.from(getContext()).inflate(
					R.layout.fragment, null);
			// This mask gets no click listener, unlike the ones that toggle and onTouchEvent
			// create.
			pop = new PopupWindow(dialogView, (mScreenWidth - mMenuWidth),
					mMenuHeight);
			pop.showAtLocation(dialogView, Gravity.RIGHT, 0, 0);

		} else {
			pop.dismiss();
		}
	}

	/* 关闭 */
	public void closeMenu() {
		if (isopen) {
			// pop is not dismissed here; a caller that showed a mask must dismiss it, as toggle
			// does.
			this.smoothScrollTo(mMenuWidth, 0);
			isopen = false;
		}
	}

	/*
	 * 设置菜单和内容的宽度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are fixed once from the screen width, e.g. 1080 px gives an 880 px menu and 1080
		// px content.
		if (!once) {
			mWrapper = (LinearLayout) this.getChildAt(0);
			mMenu = (ViewGroup) mWrapper.getChildAt(0);
			mContent = (ViewGroup) mWrapper.getChildAt(1);
			// The chained assignment stores the width both in the menu's layout params and in
			// mMenuWidth.
			mMenuWidth = mMenu.getLayoutParams().width = mScreenWidth
					- mMenuRightPadding;

			mContent.getLayoutParams().width = mScreenWidth;
			mWrapper.getLayoutParams().width = mScreenWidth;
			once = true;
		}

		// The widths are set before super.onMeasure, so the first measure pass already uses them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	/* 布局后将菜单隐藏 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Scrolling by the menu width after each layout change keeps the menu hidden.
		if (changed) {

			// scrollTo jumps without animation, unlike the smoothScrollTo calls used to open and
			// close.
			this.scrollTo(mMenuWidth, 0);

		}
	}

	/**
	 * On release, scrolling past half the menu width snaps closed, otherwise open. With an 880 px
	 * menu, scrollX 441 closes it.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:

			// scrollX runs from 0, menu fully shown, to mMenuWidth, menu hidden.
			int scrollX = this.getScrollX();

			System.out.println(this.getWidth());

			// Exactly half stays open: with an 880 px menu, scrollX 440 is not greater than 440.
			if (scrollX > mMenuWidth / 2) {
				this.smoothScrollTo(mMenuWidth, 0);

				// pop is null when no mask has been made yet, for example on a closing release
				// before any opening.
				if (pop != null) {
					pop.dismiss();
				}
				isopen = false;

			} else {
				this.smoothScrollTo(0, 0);

				// A mask is built only when the menu was closed, so repeated releases do not stack
				// masks.
				if (!isopen) {
					View dialogView = LayoutInflater.from(getContext())
							.inflate(R.layout.fragment, null);
					pop = new PopupWindow(dialogView,
							(mScreenWidth - mMenuWidth), mMenuHeight);
					pop.showAtLocation(dialogView, Gravity.RIGHT, 0, 0);

					dialogView
							.setOnClickListener(new TouchOpenClickListener(this));
				}

				isopen = true;
			}
			// Consuming ACTION_UP keeps HorizontalScrollView from running its own release
			// handling, such as a fling, which would fight the snap scroll.
			return true;

		default:
			break;
		}
		// All other actions, including down and move, go to the superclass, which does the drag
		// scrolling.
		return super.onTouchEvent(ev);
	}
}
