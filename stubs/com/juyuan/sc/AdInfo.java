/*
 * Stand-in for the offer SDK's AdInfo (com.juyuan.sc), which cannot be had: one ad of the SDK,
 * with only the getters that ad.offer.OfferManager and ad.util.AdListBuilder call. Filled by
 * AppConnect from stubs/data/sdk_ads.json.
 */
package com.juyuan.sc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AdInfo {

	private final String adId;
	private final String adName;
	private final String adPackage;
	private final String adText;
	private final String description;
	private final String iconFile;
	private final String version;
	private final String provider;
	private final String filesize;
	private final String action;
	private final int adPoints;
	private final String[] imageUrls;

	AdInfo(String adId, String adName, String adPackage, String adText, String description,
			String iconFile, String version, String provider, String filesize, String action,
			int adPoints, String[] imageUrls) {
		this.adId = adId;
		this.adName = adName;
		this.adPackage = adPackage;
		this.adText = adText;
		this.description = description;
		this.iconFile = iconFile;
		this.version = version;
		this.provider = provider;
		this.filesize = filesize;
		this.action = action;
		this.adPoints = adPoints;
		this.imageUrls = imageUrls;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdName() {
		return adName;
	}

	public String getAdPackage() {
		return adPackage;
	}

	public String getAdText() {
		return adText;
	}

	public String getDescription() {
		return description;
	}

	/** The ad's icon, decoded from its file; null when the file cannot be read. */
	public Bitmap getAdIcon() {
		return BitmapFactory.decodeFile(iconFile);
	}

	public String getVersion() {
		return version;
	}

	public String getProvider() {
		return provider;
	}

	/** Size of the ad's APK in MB, as text. */
	public String getFilesize() {
		return filesize;
	}

	/** "安装" for an install ad, else the action that earns the points. */
	public String getAction() {
		return action;
	}

	public int getAdPoints() {
		return adPoints;
	}

	/** Absolute URLs of the ad's screenshots. */
	public String[] getImageUrls() {
		return imageUrls;
	}
}
