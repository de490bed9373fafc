package android.framework.singleinstance;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/** A screen shown by AbstractContainerActivity, which passes on its onCreate, onResume and onDestroy. */
public class BaseLinearLayout extends LinearLayout {

	private final Activity activity;
	protected final Intent intent;

	public BaseLinearLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
	}

	public Activity getActivity() {
		return activity;
	}

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
