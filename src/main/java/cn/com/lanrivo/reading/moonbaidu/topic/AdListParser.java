/*
 * Turns the ad-list JSON into AppInfo objects. Relative icon and APK paths are resolved against
 * the payload's baseUrl, and a missing APK size is replaced with a default.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdListParser {

	/**
	 * 解析广告列表
	 */
	public static List<AppInfo> parseAdList(String adListResult) {
		// Returns null, not an empty list, for null or empty input, for a missing or empty
		// "questionAdList", and for any JSON error.
		if (adListResult == null || adListResult.length() == 0) {
			return null;
		}
		
		try {
			JSONObject ja = new JSONObject(adListResult);
			JSONArray jsonArray=  ja.getJSONArray("questionAdList");
			// optString gives "" when baseUrl is absent, and that becomes "/".
			String baseUrl=  ja.optString("baseUrl");
			
			if (!baseUrl.endsWith("/")) {
				baseUrl += "/";
			}
			if (jsonArray == null || jsonArray.length() <= 0) {
				Log.i("add", "-------------jsonArray==null||0--------------");
				 return null;
			}
			
			List<AppInfo> adList = new ArrayList<AppInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
			
			 JSONObject jsonObject=    jsonArray.getJSONObject(i);
			 AppInfo info = new AppInfo();
			 info.setPackageName(jsonObject.optString("packageName"));
			 info.setId(jsonObject.optString("id"));
			 info.setAppName(jsonObject.optString("appName"));
				String iconUrl =  jsonObject.optString("icon");
				if (iconUrl.startsWith("http://") || iconUrl.startsWith("https://")) {
					info.setIconUrl(iconUrl);
				} else {
					if (!iconUrl.startsWith("/")) {
						iconUrl = "/" + iconUrl;
					}
					info.setIconUrl(resolveUrl(baseUrl, iconUrl));
				}
				String apkUrl = jsonObject.optString("apkUrl");
				if (apkUrl.startsWith("http://") || apkUrl.startsWith("https://")) {
					info.setApkUrl(apkUrl);
				} else {
					if (!apkUrl.startsWith("/")) {
						apkUrl = "/" + apkUrl;
					}
					info.setApkUrl(resolveUrl(baseUrl, apkUrl));
				}
				String afs =	jsonObject.optString("afs");
				//APK大小未录入时使用默认值
				if (afs == null || afs.equals("0") || afs.equals("")) {
					afs = "123456";
				}
				info.setAfs(afs);
			 info.setDownNum(jsonObject.optString("downNum"));
			 adList.add(info);
			}

			return adList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析Url
	 * 
	 * @param baseUrl 基地址
	 * @param resUrl 要解析的url
	 * @return URL
	 */
	public static String resolveUrl(final String baseUrl, final String resUrl) {
		// When either argument is null, or resUrl is already absolute, resUrl is returned trimmed
		// or unchanged.
		String url = resUrl;
		if(resUrl != null && baseUrl != null) {
			url = resUrl.trim();
	       if (!url.startsWith("http://") && !url.startsWith("https://")) {
			        if (url.startsWith("/")) {
				            int pos = baseUrl.indexOf("/", baseUrl.indexOf("://") + 3);
				            url = baseUrl.substring(0, pos) + url;
				        } else {
				            String resultUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
				            if (url.startsWith("./")) {
				                    url = url.substring(2);
				                } else if (url.startsWith("../")) {
				                    resultUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/") - 1);
				                    while (url.startsWith("../")) {
				                            if (resultUrl.indexOf("/", resultUrl.indexOf("://") + 3) != -1) {
				                                    resultUrl = resultUrl.substring(0, resultUrl.lastIndexOf("/"));
				                                }
				                            url = url.substring(url.indexOf("/") + 1);
				                        }
				                }
				            if (resultUrl.endsWith("/")) {
				                    url = resultUrl + url;
				                } else {
				                    url = resultUrl + "/" + url;
				                }
				        }
			    }
		   }
		return url;
	}
}
