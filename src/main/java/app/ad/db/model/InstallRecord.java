/*
 * Holds one tb_ad_install row in memory, as filled by InstallRecordDao from a cursor and written
 * back by its save and merge.
 */
package app.ad.db.model;

import java.io.Serializable;

/**
 * Flags are ints because the table stores them in integer columns; a new record starts with both
 * flags and the open count at 0, and with id 0 until save assigns one.
 */
public final class InstallRecord implements Serializable {

	private String name;

	/**
	 * Primary key; save overwrites it with a generated value.
	 */
	private int id;

	//包名
	private String packageName;

	/**
	 * 是否已经安装了
	 */
	private int haveInstalled=0;

	//安装时间
	private String installTime;

	/**
	 * 是否需要自动打开
	 */
	private int needAutoOpen=0;

	/**
	 * 最后一次自动打开的时间
	 */
	private String lastOpenTime;

	/**
	 * 已经自动打开的次数
	 */
	private int openTimes=0;

	public final void setId(int id) {
		this.id = id;
	}	
	public final int getId() {
		return id;
	}

	public final void setName(String name){
		this.name=name;
	}
	public  final String getName(){
		return name;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setHaveInstalled(int haveInstalled) {
		this.haveInstalled = haveInstalled;
	}

	public final void setInstallTime(String installTime) {
		this.installTime = installTime;
	}

	public final String getInstallTime() {
		return installTime;
	}

	public final void setNeedAutoOpen(int needAutoOpen) {
		this.needAutoOpen = needAutoOpen;
	}

	public final void setLastOpenTime(String lastOpenTime) {
		this.lastOpenTime = lastOpenTime;
	}

	public final String getLastOpenTime() {
		return lastOpenTime;
	}

	public final void setOpenTimes(int openTimes) {
		this.openTimes = openTimes;
	}

	public final int getOpenTimes() {
		return openTimes;
	}

	public final int getHaveInstalled() {
		return haveInstalled;
	}

	public final int getNeedAutoOpen() {
		return needAutoOpen;
	}
}
