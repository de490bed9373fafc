/*
 * Handles TYPE_TEXT messages that carry a "where" key. It looks up that key's question in the
 * activity's topicMap and reports the unlock with the device id. If the key ends in up or down, it
 * adds the question id to readHistory, passes the list to TopicStore.writeCache and calls
 * showAnswer() in the matching web view. Three seconds later, AnswerDelayTask posts a follow-up
 * message to the activity.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.framework.util.Mylog;
import android.os.Handler;
import android.os.Message;

import cn.com.lanrivo.reading.moonbaidu.adapter.MainListAdapter;
import cn.com.lanrivo.reading.moonbaidu.topic.AdStatReporter;
import cn.com.lanrivo.reading.moonbaidu.topic.PackageUtil;
import cn.com.lanrivo.reading.moonbaidu.topic.QuestionBean;
import cn.com.lanrivo.reading.moonbaidu.topic.TopicStore;

import java.util.Timer;

final class AnswerHandler extends Handler {
	AnswerHandler(ZhengWenActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == ZhengWenActivity.TYPE_TEXT) {
			String where = msg.getData().getString("where");
			QuestionBean quest= activity.topicMap.get(where);
			AdStatReporter.reportUnlock(PackageUtil
					.getDeviceId(activity.getApplicationContext()), quest
					.getQuestionId());
			Mylog.d("test", "mHandler where>>>>" + where);

			// Keys are MainListAdapter.id plus "up" or "down". Any other key is still reported and
			// still schedules the delayed message, but nothing is unlocked.
			if (where.equals(MainListAdapter.id + "up")) {
				
				// remember the unlocked question
				if (!activity.readHistory.contains(quest.getQuestionId())) {

					// The contains check keeps duplicates out of readHistory, so the cache is
					// rewritten only on a question's first unlock; the down branch does the same.
					activity.readHistory.add(quest.getQuestionId());
					TopicStore.writeCache(activity.cacheKey,
							TopicStore.unlockTopicFile, activity.readHistory);
				}

				activity.articleWebView.loadUrl("javascript:showAnswer()");
				Mylog.d("test", "where is up" + where);
			}
			if (where.equals(MainListAdapter.id + "down")) {

				if (!activity.readHistory.contains(quest.getQuestionId())) {

					activity.readHistory.add(quest.getQuestionId());
					TopicStore.writeCache(activity.cacheKey,
							TopicStore.unlockTopicFile, activity.readHistory);
				}

				activity.topicWebView.loadUrl("javascript:showAnswer()");
				Mylog.d("test", "where is down" + where);
			}

			// post the thank-you message after a short delay
			final Timer timer = new Timer();
			timer.schedule(new AnswerDelayTask(this,timer), 3000);
			
		}

	}

    final ZhengWenActivity activity;

}
