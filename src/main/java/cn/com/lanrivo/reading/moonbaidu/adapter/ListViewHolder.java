/*
 * Caches the seven views of one list_adapiter row, so MainListAdapter.getView looks them up once
 * per inflated row and then reuses them through the view tag.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 定义了列表里文章各项的视图
 */
final class ListViewHolder {
	/**
	 *   列表listview的具体参数，
	 */
final MainListAdapter adapter;
	
	TextView titleView; //主文本形式
	TextView titleTail; //尾文本形式
	TextView dateView;  //日期
	TextView praiseView; //赞同数
	TextView favoriteView; //收藏数
	TextView urlView;  //网址
	ImageView imageView;   //图片

	ListViewHolder(MainListAdapter adapter) {
		this.adapter = adapter;
	}
}
