/*
 * Save handler for the comment dialog: it builds a Comment from the typed text, the device model
 * and MainListAdapter's ids, inserts it and updates the count record. It then closes the dialog,
 * shows a toast, and refreshes the stats and the comment list.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import cn.com.lanrivo.reading.moonbaidu.model.Comment;
import cn.com.lanrivo.reading.moonbaidu.adapter.MainListAdapter;

final class CommentSubmitListener implements View.OnClickListener {

	CommentSubmitListener(ZhengWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Comment info = new Comment();
		info.setDate("" + activity.commentEdit.getText());
		info.setCommentId(MainListAdapter.idwai);
		info.setUserId(MainListAdapter.id);
		info.setContent(Build.MODEL);
		// The two ints are added before the string is joined, so 4 stored comments for this id
		// give "5楼".
		info.setAuthor(activity.db
				.countCommentsByCataId(MainListAdapter.id) + 1
				+ "楼");
		// countRecords must be non-empty. The favorites value is its first entry's count plus one.
		info.setFavorites(activity.countRecords.get(0).getFavorites() + 1);

		activity.db.insertComment(info);
		activity.db.updateCountRecordPinl(info);

		activity.commentDialog.dismiss();
		Toast.makeText(activity.getActivity(), "评论+1", Toast.LENGTH_SHORT).show();
		activity.refreshStats();
		activity.loadComments();
	}

    private final ZhengWenActivity activity;

}
