/*
 * Shows the shouc_book layout and gives its back bar a ShoucFailFinishListener that receives this
 * activity.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class ShoucFailActivity extends Activity {
	private LinearLayout shoucBookLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouc_book);
		shoucBookLayout = (LinearLayout) findViewById(R.id.shouc_book_back);
		shoucBookLayout.setOnClickListener(new ShoucFailFinishListener(ShoucFailActivity.this));
	}
}
