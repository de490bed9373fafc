/*
 * Handles the two spend results that VipClickListener posts, using the dialog's preference editor,
 * context and dialogThis.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * SPENT_SUCS stores "isvip" in the preferences that ArticleClickListener reads and closes the
 * dialog; SPENT_DEFT shows why the spend failed.
 */
final class VipHandler extends Handler {
	final FirstDialog dialog;

	/**
	 * The implicit no-argument Handler constructor binds to the looper of the thread that creates
	 * this, so that thread must have a looper, normally the main one.
	 */
	VipHandler(FirstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == FirstDialog.SPENT_SUCS) {
			dialog.editor.putBoolean("isvip", true);
			// commit writes synchronously, so the flag is saved before the dialog closes.
			dialog.editor.commit();
			Toast.makeText(dialog.context, "已获取VIP权限，可以阅读全部文章", Toast.LENGTH_SHORT).show();
			dialog.dialogThis.dismiss();
		} else if (msg.what == FirstDialog.SPENT_DEFT) {
			// obj is the failure message that spendAdPointsFailed attached.
			Toast.makeText(dialog.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
