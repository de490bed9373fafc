/*
 * Holds one advertised app as parsed from the ad-list JSON. The dialog caches a list of these in
 * TopicStore, and the grid, click handler and download task read them.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import java.io.Serializable;

/** 
 * 广告对象
 * 
 */
public final class AppInfo implements Serializable {

	private String id;
	private String packageName;
	/**
	 * This is a decimal byte count kept as a string. AdGridAdapter parses it with Long.parseLong.
	 */
	private String afs;//APK大小
	private String appName;
	/**
	 * This is shown in the grid as given, with no parsing.
	 */
	private String downNum;
	private String iconUrl;
	private String apkUrl;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getAfs() {
		return afs;
	}
	public void setAfs(String afs) {
		this.afs = afs;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getDownNum() {
		return downNum;
	}
	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	
}
