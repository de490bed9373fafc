package android.framework.singleinstance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the BaseLinearLayout whose class the intent extra "viewClassName" names, else getMainView(),
 * built with (Activity, Intent).
 */
public abstract class AbstractContainerActivity extends Activity {

	private BaseLinearLayout view;

	public abstract Class<?> getMainView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String className = getIntent().getStringExtra("viewClassName");
			Class<?> viewClass = className != null ? Class.forName(className) : getMainView();
			if (viewClass != null) {
				view = (BaseLinearLayout) viewClass.getConstructor(Activity.class, Intent.class)
						.newInstance(this, getIntent());
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot build the view of " + getIntent(), e);
		}
		if (view != null) {
			setContentView(view);
			view.onCreate();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (view != null) {
			view.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		if (view != null) {
			view.onDestroy();
		}
		super.onDestroy();
	}
}
