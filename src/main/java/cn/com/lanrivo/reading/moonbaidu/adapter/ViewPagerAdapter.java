/*
 * Serves a fixed list of prebuilt views as ViewPager pages without titles. Each view is its own
 * page key: instantiateItem adds it to the container and returns it, isViewFromObject matches by
 * identity, and destroyItem removes it.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lanrivo.reading.moonbaidu.MainActivity;

import java.util.List;

/**
 * 这个是組成分页或者幻灯片之类的分页控件的adapter
 * views为各页的视图，ctx为上下文
 */
public final class ViewPagerAdapter extends PagerAdapter {

	public List<View> views;
	public Context context;

	public ViewPagerAdapter(List<View> views, MainActivity ctx) {
		super();
		this.views = views;
		this.context = ctx;
	}

	@Override
	/**
	 * 从ViewGroup中移除当前view
	 */
	public final void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		arg0.removeView(views.get(arg1));	
	}
	/**
	 * 获得当前界面的数目
	 */
	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup arg0, int arg1) {
				// The view is inserted at child index 0, so the most recently created page comes
				// first in the container's child order.
				arg0.addView(views.get(arg1),0);
				System.out.println("-----------------------aaaaaaaaaa" + arg1);
		return views.get(arg1);
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
