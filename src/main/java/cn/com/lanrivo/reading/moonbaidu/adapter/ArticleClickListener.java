/*
 * Handles a tap on one article row. When AdSettings.isActiveOpen is 0, or the isvip preference is
 * true, it copies the row's data into MainListAdapter's static fields and starts ZhengWenActivity.
 * Otherwise it starts a point-balance query through the adapter and does not open the article.
 */
package cn.com.lanrivo.reading.moonbaidu.adapter;

import android.content.Intent;
import android.view.View;

import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdSettings;
import cn.com.lanrivo.reading.moonbaidu.ZhengWenActivity;

final class ArticleClickListener implements View.OnClickListener {
	/**
	 * listview的点击监听
	 */
	final MainListAdapter adapter;
	final String url;
	final String title;
	final int position;
     /**
     *  设置url的各项，以及position号码
      */
	ArticleClickListener(MainListAdapter adapter, String url, String title,
			int position) {
		this.adapter = adapter;
		this.url = url;
		this.title = title;
		this.position = position;
	}

	/**
	 * The url and title were fixed when the row was bound, but the date, praise and both ids are
	 * read from the adapter's list by position at click time, so that list must still hold this
	 * row.
	 */
	@Override
	public final void onClick(View v) {
	// 如果0情况下直接就显示出文章的文字了
	if(AdSettings.isActiveOpen == 0){
		Intent intent = new Intent(adapter.context, ZhengWenActivity.class);
		MainListAdapter.WenZURL = url;
		MainListAdapter.title1 = title;
		MainListAdapter.data = "日期："+  adapter.articles.get(position).getDate();
		MainListAdapter.zan = adapter.articles.get(position).getPraise();
		MainListAdapter.id = adapter.articles.get(position).getArticleId();
		MainListAdapter.idwai = adapter.articles.get(position).getExternalId();
		System.out.println("aaaaaaaaa" + MainListAdapter.idwai);
		adapter.context.startActivity(intent);    //开始活动，调用界面的文字设置
	}else if(adapter.sp.getBoolean("isvip", false)){  
		Intent intent = new Intent(adapter.context, ZhengWenActivity.class);
		MainListAdapter.WenZURL = url;  //获取地址
		MainListAdapter.title1 = title;  //获取标题
		MainListAdapter.data = "日期："+  adapter.articles.get(position).getDate();
		MainListAdapter.zan = adapter.articles.get(position).getPraise();
		MainListAdapter.id = adapter.articles.get(position).getArticleId();
		MainListAdapter.idwai = adapter.articles.get(position).getExternalId();
		System.out.println("aaaaaaaaa" + MainListAdapter.idwai);
		adapter.context.startActivity(intent);
	}else{
//		不是会员则查询积分
		adapter.getCurrentScore();
	}
	}
}
