/*
 * Serves a fixed list of prebuilt views as ViewPager pages, and each page's title comes from
 * titles at the same index. instantiateItem adds the view to the container and returns the view
 * itself as the page key. That is why isViewFromObject compares by identity, and destroyItem
 * removes the same view again.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lanrivo.reading.moonbaidu.MainActivity;

import java.util.List;

public final class TitledPagerAdapter extends PagerAdapter {

	public List<View> views;
	public List<String> titles;
	public Context context;

/**
 * views为各页的视图，titles为各页的标题，ctx为上下文
 * @param views
 * @param titles
 * @param ctx
 */
	public TitledPagerAdapter(List<View> views, List<String> titles,
			MainActivity ctx) {
		super();
		this.views = views;
		this.context = ctx;
		this.titles = titles;
	}

	@Override
	public final void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView(views.get(arg1));
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Each title gets two leading spaces, and titles must hold at least as many entries as
		// views.
		return new SpannableStringBuilder("  " + titles.get(position));
	}

	@Override
	public final Object instantiateItem(ViewGroup arg0, int arg1) {
		arg0.addView(views.get(arg1), 0);
		return views.get(arg1);
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
