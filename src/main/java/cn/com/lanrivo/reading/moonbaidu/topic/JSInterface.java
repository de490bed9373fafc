/*
 * Bridges page JavaScript to the app for the question pages. isShowAnswer reveals the answer in
 * the matching WebView only when the current question id is in the unlocked list. showDialog opens
 * the ad grid dialog with the same handler and origin tag. All state is passed to the constructor.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.content.Context;
import android.framework.util.Mylog;
import android.os.Handler;
import android.support.v4.Abc;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.com.lanrivo.reading.moonbaidu.model.Article;

import java.util.List;

public class JSInterface implements Abc{
	public Context context;

	public WebView upWebView;
	public WebView downWebView;
	public Handler handler;
	public String where;
	public List<String> unlockTopicList;
	public String questionId;
	public Article article;
	public JSInterface(Context context,Handler handler,String where,WebView upWebView,WebView downWebView,List<String> unlockTopicList,String questionId) {
		this.context = context;
		this.handler =handler;
		this.upWebView=upWebView;
		this.downWebView=downWebView;
		this.where=where;
		this.unlockTopicList=unlockTopicList;
		this.questionId=questionId;
		
	}


	/**
	 * Only "text" and "pic" are handled. "text" targets upWebView and "pic" targets downWebView;
	 * any other id is only logged. A locked question leaves the answer hidden. The method calls
	 * equals on id, so a null id from the page throws.
	 */
	@JavascriptInterface
	public void isShowAnswer(String id){
		Mylog.d("test", "isShwoAnswer>>>"+id);
		if(id.equals("text")){
			
			if(unlockTopicList.contains(questionId)){
				upWebView.loadUrl("javascript:showAnswer()");
			}
			Mylog.d("test", "isShowAnswer!!"+id);
		}else if(id.equals("pic")){
			
			if(unlockTopicList.contains(questionId)){
				downWebView.loadUrl("javascript:showAnswer()");
			}
			Mylog.d("test", "isShowAnswer!!"+id);
		}
	}
	/**
	 * A new AdGridDialog is built on each call, using the same handler and where values this
	 * bridge was given.
	 */
	@JavascriptInterface
	public void showDialog(){
		Mylog.d("test", "showDialog!!");
		AdGridDialog adGridDialog = new AdGridDialog(context,handler,where);
		adGridDialog.show();
		
	}
}
