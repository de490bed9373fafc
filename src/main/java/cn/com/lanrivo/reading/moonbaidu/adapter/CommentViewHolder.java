package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 评论列表项的视图缓存，对应pingl_adapter布局
 */
final class CommentViewHolder {
	/**
	 * Filled once for each inflated pingl_adapter row in CommentAdapter.getView and kept as its tag.
	 */
	final CommentAdapter adapter;
	
	TextView contentView;//评论的第一个文本
	TextView authorView;//评论的作者
	TextView dateView; //评论的日期
	RelativeLayout container;       //这个是在整个评论区下面的relative的布置
	CommentViewHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}
}
