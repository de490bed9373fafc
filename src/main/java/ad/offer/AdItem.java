/*
 * Holds one offer as a serializable bean of plain getters and setters, with no checks or derived
 * values. OfferManager fills instances from two sources and marks each with a type. The detail
 * listeners read the type, package name, advertiser and APK file name to choose between installing
 * and downloading. DownloadStartListener writes the whole object to a per-ad data file before a
 * download starts.
 */
package ad.offer;

import java.io.Serializable;

public final class AdItem implements Serializable
{
	private  String packageName;
	private  String adId;
	private  String title;
	private  String text;
	private  String appVersion;
	private  String advertiser;
	private  String apkFileName;
	private  String description;
	private  String action;
	/**
	 * One string of image addresses. Items built from AdInfo join them with a trailing comma, so
	 * two addresses a and b give "a,b,", while JSON items keep the "ifns" value as given.
	 */
	private  String imageUrls;
	/**
	 * For type 1 items this is a local icon file path from DownloadNotifier.getIconPath; for type
	 * 100 items it is the raw "ifn" value.
	 */
	private  String iconPath;
	private  String extraInfo;
	private  int score;
	private  int awardAmount;
	/**
	 * 1 for items built from AdListBuilder's AdInfo list, 100 for items parsed from the offerAds
	 * JSON; the click listeners act only on these two values.
	 */
	private  int type ;
	/**
	 * Compared by the rank comparators; AdInfo sizes arrive as a decimal string multiplied by
	 * 1,000,000, so "2.5" becomes 2500000.
	 */
	private  int fileSize;
	

	public  String getAdvertiser()
	{
		return advertiser;
	}

	public  void setType(final int type)
	{
		this.type = type;
	}

	public  void setAdvertiser(final String advertiser)
	{
		this.advertiser = advertiser;
	}

	public  int getType()
	{
		return type;
	}

	public  void setScore(final int score)
	{
		this.score = score;
	}

	public  void setPackageName(final String packageName)
	{
		this.packageName = packageName;
	}

	public  String getPackageName()
	{
		return packageName;
	}

	public  void setFileSize(final int fileSize)
	{
		this.fileSize = fileSize;
	}

	public  void setTitle(final String title)
	{
		this.title = title;
	}

	public  String getTitle()
	{
		return title;
	}

	public  void setAwardAmount(final int awardAmount)
	{
		this.awardAmount = awardAmount;
	}

	public  void setText(final String text)
	{
		this.text = text;
	}

	public  String getText()
	{
		return text;
	}

	public  void setDescription(final String description)
	{
		this.description = description;
	}

	public  String getDescription()
	{
		return description;
	}

	public  void setIconPath(final String iconPath)
	{
		this.iconPath = iconPath;
	}

	public  String getIconPath()
	{
		return iconPath;
	}

	public  void setAppVersion(final String appVersion)
	{
		this.appVersion = appVersion;
	}

	public  int getScore()
	{
		return score;
	}

	public  void setApkFileName(final String apkFileName)
	{
		this.apkFileName = apkFileName;
	}

	public  String getAppVersion()
	{
		return appVersion;
	}

	public  void setAction(final String action)
	{
		this.action = action;
	}

	public  String getApkFileName()
	{
		return apkFileName;
	}

	public  void setAdId(final String adId)
	{
		this.adId = adId;
	}

	public  int getFileSize()
	{
		return fileSize;
	}

	public  void setImageUrls(final String imageUrls)
	{
		this.imageUrls = imageUrls;
	}

	public  String getAction()
	{
		return action;
	}

	public  void setExtraInfo(final String extraInfo)
	{
		this.extraInfo = extraInfo;
	}

	public  String getAdId()
	{
		return adId;
	}

	public  String getImageUrls()
	{
		return imageUrls;
	}

	public  int getAwardAmount()
	{
		return awardAmount;
	}

	public  String getExtraInfo()
	{
		return extraInfo;
	}

}
