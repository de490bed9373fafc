/*
 * Dialog whose content is a FirstDialog view filled with the given score; the view gets this
 * dialog so it can reach the dialog it lives in.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows the current score and the two ways to VIP (FirstDialog).
 */
public class ScoreDialog extends Dialog {

	public ScoreDialog(Context context, int score) {
		super(context);
		FirstDialog content = new FirstDialog(context, this);
		content.setDialogContent(score);
		setContentView(content);
	}
}
