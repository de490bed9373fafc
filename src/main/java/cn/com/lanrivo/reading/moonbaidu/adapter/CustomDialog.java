/*
 * A Dialog with the testDialog style whose content, the inflated dialog_layout, is set once in the
 * constructor.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import cn.com.lanrivo.reading.moonbaidu.R;

public final class CustomDialog extends Dialog {
	public	CustomDialog(Context context) {
		super(context, R.style.testDialog);
		setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_layout, null));
	}
}
