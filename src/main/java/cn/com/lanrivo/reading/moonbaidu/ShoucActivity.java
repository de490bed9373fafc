/*
 * Lists saved articles by handing LeftMenuFragment's shared article list to MainListAdapter, and
 * closes when the back bar is tapped. The views and adapter are rebuilt in onCreate and again on
 * every resume, so returning to the screen shows the list's current contents.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.lanrivo.reading.moonbaidu.adapter.MainListAdapter;
import cn.com.lanrivo.reading.moonbaidu.model.Article;

import java.util.List;

public class ShoucActivity extends Activity implements View.OnClickListener {
    private ListView bookListView; // 收藏列表
	public List<Article> books;

	public MainListAdapter adapter;
	private LinearLayout backButton;

	private void initView() {
		  // The list is shared by reference with LeftMenuFragment's static field, so later changes
		  // there appear here on the next rebuild.
		  books = LeftMenuFragment.matchedArticles;
		  bookListView = (ListView) findViewById(R.id.shouc_success_book_listview);
		  backButton = (LinearLayout) findViewById(R.id.shouc_success_back);
		  
		  adapter = new MainListAdapter(ShoucActivity.this, books);
		  bookListView.setAdapter(adapter);
		 
		  backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shouc_success_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shouc_success_book);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initView();
	}
}
