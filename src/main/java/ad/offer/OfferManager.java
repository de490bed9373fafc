/*
 * Keeps the offer wall settings in static fields shared across the process and builds the list of
 * offers shown to the user. loadConfig and saveConfig move those fields to and from a properties
 * file under the app's ad file path, so loadConfig must run first for saved values to take effect.
 * parseOfferAds turns the offerAds JSON string into type 100 items and appends type 1 items built
 * from AdListBuilder's AdInfo list. Each item is scored under the current score mode.
 */
package ad.offer;

import android.content.Context;
import android.framework.util.FileCloseUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.graphics.Bitmap;

import com.juyuan.sc.AdInfo;

import ad.util.AdListBuilder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferManager
{
	private static String TAG = OfferManager.class.getSimpleName();

	private static String defaultCacheServer = "pp.offers.example";
	private static String defaultCurrencyName = "金币";
	private static String adCode = "";
	public static String marketCode = "";

	private static String cacheServer = "";
	public static int totalScore = 0;
	public static String offerAds = "";
	public static String currencyName = "";

	private static int unusedCounter = 0;
	private static  int MODE_PACKAGE_SCORE = 1;

	/**
	 * Nothing in this class reassigns scoreMode, so the PointsCalculator branch is always taken,
	 * and neither the fixed 50 nor the JSON "sc" score is applied.
	 */
	private static int scoreMode = MODE_PACKAGE_SCORE;

	/**
	 * Lazily replaces a null or empty server with the default and stores it, so after the first
	 * call saveConfig writes the default too.
	 */
	public static String getCacheServer()
	{
		if (cacheServer == null || cacheServer.length() == 0)
		{
			cacheServer = defaultCacheServer;
		}

		return cacheServer;
	}

	/**
	 * Each property falls back to the field's current value, so keys missing from the file leave
	 * their fields unchanged. A missing or unreadable file leaves every field as it was.
	 */
	public static void loadConfig(Context context)
	{
		FileInputStream fis = null;
		Properties properties = new Properties();

		try
		{
			String filePath = DownloadNotifier.getAdFilePath(context,
					context.getPackageName(), ".MaliConfig.properties");
			fis = new FileInputStream(filePath);
			properties.load(fis);

			currencyName = properties
					.getProperty("currencyName", currencyName);
			cacheServer = properties.getProperty("cacheServer", cacheServer);
			offerAds = properties.getProperty("offerAds", offerAds);
			totalScore = Integer.parseInt(properties.getProperty("totalScore",
					String.valueOf(totalScore)));
			adCode = properties.getProperty("adCode", adCode);
			marketCode = properties.getProperty("marketCode", marketCode);
		}
		catch (IOException e)
		{
			// no readable config: keep the current values
		}
		finally
		{
			FileCloseUtil.closeFileInputStream(fis);
		}
	}

	private static void addAdInfos(List offers, Context context)
	{
		List<AdInfo> adInfos = AdListBuilder.getAdList(context);
		for (int index = 0; index < adInfos.size(); index++)
		{
			AdInfo adInfo = adInfos.get(index);
			AdItem ad = new AdItem();
			ad.setAdId(adInfo.getAdId());
			ad.setType(1);
			ad.setTitle(adInfo.getAdName());
			ad.setPackageName(adInfo.getAdPackage());
			Mylog.d(TAG, "-----------------------------PackageName="
					+ adInfo.getAdPackage());
			ad.setText(adInfo.getAdText());
			ad.setDescription(adInfo.getDescription());

			String iconPath = DownloadNotifier.getIconPath(context, adInfo
					.getAdId());
			// The icon is encoded to PNG and written only when no file exists yet, so a cached
			// icon is reused. When there is no bitmap, no file is written, but the path is still
			// set.
			if (!FileUtil.exists(iconPath))
			{
				Bitmap tempBitmap = adInfo.getAdIcon();

				if (tempBitmap != null)
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					FileUtil.writeFileBytes(iconPath, baos.toByteArray());
				}
			}

			ad.setIconPath(iconPath);

			if (scoreMode == 0)//广告积分都为50
    	{
				ad.setScore(50);
			}
			else if (scoreMode == MODE_PACKAGE_SCORE)//广告积分根据包名计算
    	{
				ad.setScore(PointsCalculator.getPointsForPackage(adInfo.getAdPackage()));
			}

			ad.setAppVersion(adInfo.getVersion());

			// Converts the decimal size string to a whole count; for example, "12.5" times
			// 1,000,000 gives 12500000, and the int cast truncates any fraction.
			int fileSize = (int) (Double.parseDouble(adInfo.getFilesize()) * 1000
					* 1000);
			ad.setFileSize(fileSize);

			ad.setAction(adInfo.getAction());

			String[] imageUrls = adInfos.get(index).getImageUrls();
			String images = "";
			for (int i = 0; i < imageUrls.length; i++)
			{
				String url = imageUrls[i].toString();
				images = images + url + ",";
			}
			ad.setImageUrls(images);

			offers.add(ad);
		}
	}

	public static String getCurrencyName()
	{
		if (currencyName == null || currencyName.length() == 0)
		{
			currencyName = defaultCurrencyName;
		}

		return currencyName;
	}

	/**
	 * Writes every setting field to the same file that loadConfig reads, replacing its contents. A
	 * write failure is printed and otherwise ignored.
	 */
	public static void saveConfig(Context context)
	{
		Properties properties = new Properties();
		properties.setProperty("currencyName", currencyName);
		properties.setProperty("cacheServer", cacheServer);
		properties.setProperty("offerAds", offerAds);
		properties.setProperty("totalScore", String.valueOf(totalScore));
		properties.setProperty("adCode", adCode);
		properties.setProperty("marketCode", marketCode);

		String filePath = DownloadNotifier.getAdFilePath(context, context
				.getPackageName(), ".MaliConfig.properties");
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(filePath);
			properties.store(fos, "");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}

	/**
	 * Returns only AdInfo items when offerAds is empty, JSON items followed by AdInfo items when
	 * it holds a non-empty array, and null when the array is empty or any required key is missing
	 * or malformed.
	 */
	public static List parseOfferAds(Context context)
	{
		List offers = new ArrayList();

		if ((offerAds == null) || (offerAds.length() == 0))
		{
			addAdInfos(offers, context);
		}
		else
		{
			Mylog.d(TAG, "-----------------------------offerAds=" + offerAds);
			try
			{
				JSONArray ads = new JSONArray(offerAds);

				if (ads.length() > 0)
				{
					for (int i = 0; i < ads.length(); i++)
					{
						JSONObject ad = ads.getJSONObject(i);

						AdItem adItem = new AdItem();
						adItem.setAdId(ad.getString("id"));
						String adAdvertiser = ad.getString("bu");
						adItem.setType(100);
						adItem.setAdvertiser(adAdvertiser);

						String packageName = ad.getString("pn");
						adItem.setPackageName(packageName);

						adItem.setTitle(ad.getString("ti"));
						adItem.setText(ad.getString("in"));
						adItem.setDescription(ad.getString("de"));
						adItem.setIconPath(ad.getString("ifn"));

						int score = ad.getInt("sc");
						if (scoreMode == 0)
		        {
							adItem.setScore(score);
						}
						else if (scoreMode == MODE_PACKAGE_SCORE)
		        {
							adItem.setScore(PointsCalculator.getPointsForPackage(packageName)); 
		        }

						adItem.setAppVersion(ad.getString("av"));
						// The "pr" and "ar" values are discarded, but getString still throws when
						// either key is absent, which sends the whole parse to the null return.
						ad.getString("pr");
						adItem.setApkFileName(ad.getString("afn"));
						adItem.setFileSize(ad.getInt("afs"));
						ad.getString("ar");
						adItem.setAction(ad.getString("ac"));
						adItem.setImageUrls(ad.getString("ifns"));

						// The award amount is optional: a missing or unparseable "ao" is printed,
						// and the item is kept with awardAmount 0.
						try
						{
							adItem.setAwardAmount(ad.getInt("ao"));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						offers.add(adItem);
					}

					addAdInfos(offers, context);
				}
				else
				{
					return null;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return null;
			}
		}

		return offers;
	}
}
