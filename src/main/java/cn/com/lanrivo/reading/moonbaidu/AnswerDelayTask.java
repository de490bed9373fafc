/*
 * Fired once by a Timer, this task sends a message with what set to 1 to the activity's
 * commentHandler, then cancels that Timer.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

final class AnswerDelayTask extends TimerTask {
	AnswerDelayTask(AnswerHandler handler, Timer timer) {
		this.handler = handler;
		this.timer = timer;
	}

	@Override
	public final void run() {
		Message messages = new Message();
		messages.what = 1;
		handler.activity.commentHandler.sendMessage(messages);
		// Cancelling ends the background thread of the Timer created for this single run.
		timer.cancel();
	}

	private final Timer timer;

    private final AnswerHandler handler;

}
