package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按所有项的高度设置listview的高度
 * 
 */
public final class ListViewHelper {

	/**
	 * Measures each row without constraints and adds the dividers between rows. Three rows of 50
	 * with divider 2 give 154. Zero rows give 0. The list view's layout params
	 * must already be set.
	 */
	public final static void fitListViewHeight(ListView listView) {

		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);

			listItem.measure(0, 0);

			totalHeight = totalHeight + listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

}
