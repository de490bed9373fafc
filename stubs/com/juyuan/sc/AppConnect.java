/*
 * Stand-in for the offer SDK's AppConnect (com.juyuan.sc), which cannot be had: only the members
 * that ad.offer.Connect, OfferItemView, OfferDetailView and ad.util.AdListBuilder call. The SDK's
 * ads are read from the data file stubs/data/sdk_ads.json, relative to the working directory
 * (tests and the launcher run from the project folder); the SDK's download and install are not
 * rebuilt.
 */
package com.juyuan.sc;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConnect {

	private static final String TAG = "AppConnect";
	static final String DATA_DIR = "stubs/data";

	private static AppConnect instance;

	private List<AdInfo> adInfoList = new ArrayList<AdInfo>();

	public static synchronized AppConnect getInstance(String adCode, String marketCode, Context context) {
		return getInstance(context);
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** Loads the SDK's ads; until then getAdInfoList() is empty. */
	public void initAdInfo() {
		List<AdInfo> list = new ArrayList<AdInfo>();
		File file = new File(DATA_DIR, "sdk_ads.json");
		try {
			JSONArray ads = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				JSONArray images = ad.getJSONArray("imageUrls");
				String[] imageUrls = new String[images.length()];
				for (int j = 0; j < imageUrls.length; j++) {
					imageUrls[j] = images.getString(j);
				}
				list.add(new AdInfo(ad.getString("adId"), ad.getString("adName"),
						ad.getString("adPackage"), ad.getString("adText"),
						ad.getString("description"), new File(DATA_DIR, ad.getString("icon")).getPath(),
						ad.getString("version"), ad.getString("provider"), ad.getString("filesize"),
						ad.getString("action"), ad.getInt("adPoints"), imageUrls));
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + file.getAbsolutePath(), e);
		} catch (JSONException e) {
			Log.w(TAG, "bad ad data in " + file.getAbsolutePath(), e);
		}
		adInfoList = list;
	}

	public List<AdInfo> getAdInfoList() {
		return adInfoList;
	}

	/** The SDK downloads and installs the ad's APK; the stand-in does neither. */
	public void downloadAd(Context context, String adId) {
		Log.d(TAG, "downloadAd " + adId);
	}
}
