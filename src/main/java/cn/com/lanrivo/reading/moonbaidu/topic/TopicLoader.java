/*
 * Starts the background loads for ads and questions. Each load reads its TopicStore cache, then
 * requests fresh data asynchronously. Callbacks write the results back to the cache, and
 * AdListCallback also replaces adList on this loader. appContext is static and must be set before
 * any method or callback runs, since every cache path is built from its package name.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来获取百科数据
 * 
 */
public final class TopicLoader {
	public static Context appContext;
	public Handler handler;
	public List<AppInfo> adList;

	/**
	 * 返回已安装列表
	 */
	public static List<String> getInstalledList() {
		@SuppressWarnings("unchecked")
		List<String> list = (List<String>) TopicStore.readCache(
				PackageUtil.getAppPackageName(appContext),
				TopicStore.installedListFile);
		if (list == null) {
			list = new ArrayList<String>();
			TopicStore.writeCache(PackageUtil.getAppPackageName(appContext),
					TopicStore.installedListFile, list);
		}
		return list;
	}

	/**
	 * 获取广告列表
	 */
	@SuppressWarnings("unchecked")
	public final void loadAds() {
		// The installed list is read from the cache and then updated in place by AdListCallback
		// before it is written back.
		final List<String> installedList = getInstalledList();
		final List<AppInfo> removedList = new ArrayList<AppInfo>();
		// adList holds the cached ads until the response arrives and AdListCallback replaces it.
		// The cached value may be null.
		adList = (List<AppInfo>) TopicStore.readCache(
				PackageUtil.getAppPackageName(appContext), TopicStore.adListFile);
		String url=TopicStore.getAdListUrl();
	
		HttpUtil.fetchUrlAsync(new AdListCallback(this, installedList, removedList), url);
	}
	/**
	 * ques缓存
	 */
	public final void loadQuestions(){
		// 如果cache 还没 设置好 就请求一次
	
		@SuppressWarnings("unchecked")
		List<QuestionBean> textList = (List<QuestionBean>) TopicStore.readCache(PackageUtil.getAppPackageName(appContext), TopicStore.textBeanFile);
		// readCache returns null for a missing file and for an unreadable file alike, so both
		// cases trigger a request.
		if(textList==null){
			String url=TopicStore.getQuestionListUrl(PackageUtil.getDeviceId(appContext));
			HttpUtil.fetchUrlAsync(new QuestionListCallback(this), url);
		}
	}
}
