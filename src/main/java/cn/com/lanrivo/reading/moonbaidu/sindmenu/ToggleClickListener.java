/*
 * Click handler for a SlideMenu: closes the menu, clears its isopen flag, then dismisses its pop
 * window.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	final SlideMenu menu;

	ToggleClickListener(SlideMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		menu.closeMenu();
		menu.isopen = false;
		menu.pop.dismiss();
	}
}
