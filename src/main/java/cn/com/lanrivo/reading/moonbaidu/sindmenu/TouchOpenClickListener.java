/*
 * Click handler that does the same as ToggleClickListener: closes the SlideMenu, sets isopen to
 * false and dismisses pop.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

import android.view.View;

final class TouchOpenClickListener implements View.OnClickListener {
	final SlideMenu menu;

	TouchOpenClickListener(SlideMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		menu.closeMenu();
		menu.isopen = false;

		menu.pop.dismiss();
	}
}
