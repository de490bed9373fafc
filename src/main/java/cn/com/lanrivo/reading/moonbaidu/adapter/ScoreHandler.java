/*
 * Handles the messages posted by PointsNotifier on the adapter's handler. Code 1 opens a
 * ScoreDialog with the adapter's currentScore, code 2 shows a short failure toast, and other codes
 * are ignored.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.com.lanrivo.reading.moonbaidu.topic.ScoreDialog;

final class ScoreHandler extends Handler{
	/**
	 * 积分查询成功时弹出积分窗口，失败时提示
	 */
	final MainListAdapter adapter;

	ScoreHandler(MainListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
public final void handleMessage(Message msg) {
	if (msg.what == 1) {
		
		new ScoreDialog(adapter.context,adapter.currentScore).show();
		
		
	} else if (msg.what == 2) {
		Toast.makeText(adapter.context, "更新积分失败，稍后再试！", Toast.LENGTH_SHORT).show();
	}
}


}
