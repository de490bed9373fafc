/*
 * A ListView that, as soon as it is constructed, inflates the read_webview layout and adds it as a
 * header. The inflated view and its reading_webview WebView are kept in fields.
 */
package cn.com.lanrivo.reading.moonbaidu.sindmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.com.lanrivo.reading.moonbaidu.R;

public class Relistviewheader extends ListView {
	String fie="file:///android_asset/";
	String wenzul;
	WebView reading_webview;
	View header;
	public Relistviewheader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// wenzul is still null at this point, so initview stores null.
		initview(context,wenzul);
	}
	public Relistviewheader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context,wenzul);
	}
	public Relistviewheader(Context context) {
		super(context);
		initview(context,wenzul);
	}
	/**
	 * Each call inflates and adds another header; an earlier header is not removed.
	 */
	public void initview(Context context, String url){
		wenzul=url;
		header = LayoutInflater.from(context).inflate(R.layout.read_webview, null);
		reading_webview=(WebView) header.findViewById(R.id.reading_webview);
		addHeaderView(header);
	}

}
