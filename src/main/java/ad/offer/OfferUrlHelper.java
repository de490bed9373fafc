/*
 * Picks a random URL from a JSON array of objects with a url field, read from the configured cache
 * server. It falls back to a fixed list of five addresses when the download is empty, cannot be
 * parsed or has no entries. It also starts a browser-launcher runnable under a fixed thread name.
 */
package ad.offer;

import android.content.Context;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferUrlHelper {

	private static final String tag = OfferUrlHelper.class.getSimpleName();

	public static String getRandomOfferUrl(Context context) {
		// Loaded first so that getCacheServer returns the current configured host.
		OfferManager.loadConfig(context);
		String json = FileDownUtil.getHttpContent("http://"
				+ OfferManager.getCacheServer() + "/upload/adapk/urls.data");
		List<String> urls = null;
		if (json != null && json.length() > 0) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				if (jsonArray.length() > 0) {
					urls = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject o = jsonArray.getJSONObject(i);
						urls.add(o.getString("url"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (urls == null || urls.isEmpty()) {
			urls = new ArrayList<String>();
			urls.add("http://apps.oupeng.com");
			urls.add("http://nav.oupeng.com");
			urls.add("http://ezine.oupeng.com");
			urls.add("http://read.oupeng.com");
			urls.add("http://shop.oupeng.com");
		}
		int count = urls.size();
		// Math.random() lies in [0,1), so with 5 URLs the index is between 0 and 4.
		int random = (int) (Math.random() * count);
		if (random >= count)
			random = random - count;
		return urls.get(random);
	}

	// 打开欧朋
	public static void openOuPengBrowser(final Context c) {
		AndroidUtil.postReallyNewThread("openOuPengRunnable", new BrowserLauncher(c));
	}
}
