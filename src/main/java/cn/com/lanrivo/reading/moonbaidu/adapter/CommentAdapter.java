/*
 * Fills pingl_adapter rows from a list of Comment objects. Each row's holder is kept in the view's
 * tag and gives the three text views for content, author and date, plus the container that only
 * position 0 shows. The adapter keeps the caller's list reference, so changes to that list show up
 * the next time rows are bound.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lanrivo.reading.moonbaidu.R;
import cn.com.lanrivo.reading.moonbaidu.model.Comment;

import java.util.List;

/**
 * Adapter for the comment list. Only the first row shows the container layout, and no row is
 * selectable.
 */
public class CommentAdapter extends BaseAdapter {
	private Context context;  //定义上下文的变量，告诉在哪里的
	private List<Comment> comments;  //评论列表
	public CommentAdapter(Context context,List<Comment> comments){
	this.context = context;   //初始化上下文和评论列表
	this.comments = comments;
	}
	/**                        
	 * 返回值是一个列表的大小
	 */
	@Override
	public  int getCount() {
		// A null list gives zero rows. An empty list also gives zero, through size.
		return comments == null ? 0 : comments.size();
//		若为空都项返回的是0
	}
	/**
	 * 如果为空则返回null
	 */
	@Override
	public  Object getItem(int position) {
		// A null list gives null. Otherwise position must be within the list.
		return comments == null ? null : comments.get(position);
	}
	/**
	 * 通过position得到id就是position
	 */
	@Override
	public  long getItemId(int position) {
	return position;
	}
	/**convertView，是convert view（缓冲view）的简称，可以复用
	 * 这个函数是用来得到每个项目中Layout的样式
	 */
	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;    //评论项的视图缓存
		// A recycled view without a holder tag is inflated again, like a missing one.
		if(convertView == null || convertView.getTag() == null){
//			若没有可复用的视图，则从R文件中得到所需的layout
			holder = new CommentViewHolder(this);
			// Inflating with a null parent drops the layout params declared on the layout's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.pingl_adapter, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.pingl_adapter_text);
			holder.authorView = (TextView) convertView.findViewById(R.id.pingl_adapter_text1);
			holder.dateView = (TextView) convertView.findViewById(R.id.pingl_adapter_text2);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.relayout1);
			// Later calls take the holder back from the tag instead of calling findViewById again.
			convertView.setTag(holder);      //将holder保存到convertView中
			
		}else {
//		若已经有该值则直接复用
			holder  = (CommentViewHolder) convertView.getTag();
		}
		// comment is a field that every bind overwrites. It only holds the row currently being
		// filled.
		comment = (Comment) getItem(position);
		// getItemId returns the position, so this is true only for the first row. Both branches
		// set visibility so that a recycled first-row view does not keep its container on another
		// row.
		if(getItemId(position) == 0){
			holder.container.setVisibility(View.VISIBLE);
		}else{
			holder.container.setVisibility(View	.GONE);
		}
		// comment must not be null here; a null list gives zero rows, so no position is bound
		// then.
		holder.contentView.setText(comment.getContent());
		holder.authorView.setText(comment.getAuthor());
		holder.dateView.setText(comment.getDate());
		return convertView;
	}

	/**
	 * Only getView uses this field, and each bind overwrites it, so no other method can read a
	 * value from it.
	 */
	private Comment comment;
	/**
	 * Every row reports disabled, so ListView neither highlights a row nor delivers item clicks
	 * for it.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
