/*
 * Handler that, for messages whose what is 1, shows a long toast thanking the user and saying the
 * answer can now be viewed; it ignores all other messages.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ThanksToastHandler extends Handler {

	ThanksToastHandler(ZhengWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(activity.getApplicationContext(),
					"感谢您的支持，答案和解析可以查看了。", Toast.LENGTH_LONG)
					.show();
		}

	}

    private final ZhengWenActivity activity;

}
