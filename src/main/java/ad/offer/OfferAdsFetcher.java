/*
 * Runnable started on its own thread by the Connect constructor. It requests the offer ad list for
 * this app, market code and IMEI, then stores the offerAds string in OfferManager's saved config.
 */
package ad.offer;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;

import org.json.JSONException;
import org.json.JSONObject;

final class OfferAdsFetcher implements Runnable {
	private final Context context;

	OfferAdsFetcher(Connect connect, Context context) {
		this.context = context;
	}

	public final void run() {
		String adsJson = "http://www.adserver.example/android/getOfferAds.do?appNameEn="
				+ AndroidManifestUtil.getAppNameEn(this.context) + "&marketCode=" + Connect.marketCode + "&imei="
				+ AndroidUtil.getIMEI(this.context) + "&versionCode="
				+ AndroidManifestUtil.getLocalVersionCode(this.context);

		Mylog.d(Connect.tag, "url=" + adsJson);
		String json = FileDownUtil.getHttpContent(adsJson);
		Mylog.d(Connect.tag, "adjson" + json);
		// A null or empty response leaves the saved offerAds untouched.
		if (json == null || json.length() <= 0) {
			return;
		}
		OfferManager.loadConfig(this.context);
		try {
			JSONObject offerAdsObj = new JSONObject(json);
			// A missing or false flag clears offerAds to an empty string; a JSON parse error skips
			// the save and keeps the old value.
			boolean flag = offerAdsObj.optBoolean("flag", false);
			if (flag)
				OfferManager.offerAds = offerAdsObj.optString("offerAds");
			else {
				OfferManager.offerAds = "";
			}
			OfferManager.saveConfig(this.context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
