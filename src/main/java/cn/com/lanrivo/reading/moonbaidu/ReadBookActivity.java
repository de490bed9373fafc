package cn.com.lanrivo.reading.moonbaidu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.lanrivo.reading.moonbaidu.model.Article;
import cn.com.lanrivo.reading.moonbaidu.adapter.MainListAdapter;

import java.util.List;

/**
 * Lists the articles held in the static LeftMenuFragment.matchedArticles. books refers to that same
 * list object and copies nothing, so the adapter shows whatever it holds when loadBooks runs.
 */
public class ReadBookActivity extends Activity implements View.OnClickListener {

    private LinearLayout backLayout;
    public MainListAdapter adapter;
    // 便携存放当前页面的所有数据的集合
    public List<Article> books;

    private ListView listView;

    //将view和xml文件结合起来
    private void loadBooks() {

        // 从自定义的AdapterView的static对象中获取数据
        this.books = LeftMenuFragment.matchedArticles;


        // 根据xml的对象id获取原本xml中初始化好的实例
        /*
         * 这里获取listview的实例，之后初始化其值 实现了xml的应用
		 */

        listView = (ListView) findViewById(R.id.read_success_book_listview);
        backLayout = (LinearLayout) findViewById(R.id.read_success_back);

        // 按照list的填充顺序进行填充
        adapter = new MainListAdapter(ReadBookActivity.this, books);
        listView.setAdapter(adapter);

        // 相应监听事件
        backLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.read_success_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_success_book);
        loadBooks();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // loadBooks runs again on every resume, including right after onCreate. The adapter is
        // rebuilt to pick up changes to matchedArticles.
        loadBooks();
    }
}
