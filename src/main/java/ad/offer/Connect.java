/*
 * Public entry point of the offer SDK. A lazily created singleton stores the ad and market codes,
 * fetches the offer list on a background thread, initialises AppConnect, opens the offer list
 * screen, and reads or spends the points kept in OfferManager. The four-argument getInstance
 * should run first, because it also writes the currency name and market code into OfferManager's
 * saved config. The points methods reload that config on every call, so the saved value, not
 * memory, is what counts.
 */
package ad.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.framework.singleinstance.AbstractContainerActivity;
import android.framework.singleinstance.ContainerUtil;
import android.framework.util.AndroidUIUtil;
import android.framework.util.AndroidUtil;
import android.view.Gravity;

import com.juyuan.sc.AppConnect;

/**
 * 该类是提供给开发者使用的功能<br>
 * <ul>
 * <li>初始化互动广告，请使用getInstance(Context context)</li>
 * <li>调用该方法显示互动广告窗口，请使用showOffers(Activity activity)</li>
 * <li>获得当前的用户积分，请使用getPoints(Context context,MWNotifier notifier)</li>
 * <li>消费积分，请使用spendPoints(Context context, int pointNum,MWNotifier notifier)</li>
 * </ul>
 */
public class Connect {

	public Connect(Context contxt, String offerAdCode, String offerMarketCode) {
		// The static codes are set before the thread starts because OfferAdsFetcher reads
		// Connect.marketCode when it builds its request URL.
		Connect.adCode = offerAdCode;
		Connect.marketCode = offerMarketCode;
		//in a seperated thread, not impact main.
		AndroidUtil.postReallyNewThread("getOfferAdsRunnable", new OfferAdsFetcher(this, contxt));

		AppConnect.getInstance(adCode, marketCode, contxt);
		AppConnect.getInstance(contxt).initAdInfo();
	}

	/**
	 * 该接口在使用时，需要给定<br>
	 * 1.广告ID adCode<br>
	 * 2.渠道ID marketCode<br>
	 * 3.积分名称 currencyName
	 *
	 * @param context
	 * @param adCode
	 * @param marketCode
	 * @param currencyName
	 */
	public static Connect getInstance(Context context, String adCode, String marketCode, String currencyName) {
		// Only the first call applies its arguments; later calls return the existing instance and
		// ignore new codes and currency name.
		if (instance == null) {
			OfferManager.loadConfig(context);
			OfferManager.currencyName = currencyName;
			OfferManager.marketCode = marketCode;
			OfferManager.saveConfig(context);

			instance = new Connect(context, adCode, marketCode);
		}
		return instance;
	}

	/**
	 * If this runs before the four-argument overload, the constructor gets adCode and marketCode
	 * as they stand, which are null unless set earlier.
	 */
	public static Connect getInstance(Context context) {
		if (instance == null) {
			instance = new Connect(context, adCode, marketCode);
		}
		return instance;
	}
	
	private static String adCode;
	static String marketCode;

	private static Connect instance = null;

	public String getAdCode() {
		return adCode;
	}

	public String getMarketCode() {
		return marketCode;
	}

	public void check()
	{
	}
	
	/**
	 * 显示互动广告窗口<br>
	 * @param activity
	 */
	public void showOffers(Activity activity) {
		// Looks up a manifest activity extending AbstractContainerActivity; it hosts the view
		// whose class is named in the viewClassName extra.
		Class containerActivityClass = ContainerUtil.getManifestChildActivity(activity.getApplicationContext(),
                AbstractContainerActivity.class);
        if (containerActivityClass != null) {
	        Intent intent = new Intent(activity.getApplicationContext(), containerActivityClass);
	        intent.putExtra("viewClassName", OfferListView.class.getName());
	        activity.startActivity(intent);
	        activity.setProgressBarIndeterminateVisibility(true);
        } else {
	        AndroidUIUtil.toastShort(activity, "没有设置容器Activity.", Gravity.CENTER,0,0);
        }
	}

	/**
	 * 获取当前用户积分<br>
	 * @param context
	 * @param EarnPointsOrderListNotifier
	 */
	public void getPoints(Context context,MWNotifier EarnPointsOrderListNotifier) {
		OfferManager.loadConfig(context);
		// A negative stored score is reset to 0 and saved, so the notifier never gets a negative
		// value; the failure callback is never used here.
		if (OfferManager.totalScore<0) {
			OfferManager.totalScore=0;
			OfferManager.saveConfig(context);
		}
		EarnPointsOrderListNotifier.getAdPointsSuccess(OfferManager.totalScore);
	}

	/**
	 * 消费用户积分<br>
	 * @param context
	 * @param pointNum		需要消费的积分数
	 * @param EarnPointsOrderListNotifier
	 */
	public void spendPoints(Context context, int pointNum,MWNotifier EarnPointsOrderListNotifier) 
	{
		OfferManager.loadConfig(context);
		// Example: with 50 points, spending 20 leaves 30 and reports success; spending 0, a
		// negative amount or 60 reports failure and leaves the score unchanged.
		if (pointNum>0&&OfferManager.totalScore>=pointNum) {
			OfferManager.totalScore=OfferManager.totalScore-pointNum;
			OfferManager.saveConfig(context);
			
			EarnPointsOrderListNotifier.spendAdPointsSuccess(pointNum, OfferManager.totalScore);
		}else{
			EarnPointsOrderListNotifier.spendAdPointsFailed("当前积分为"+OfferManager.totalScore+"，需要消耗"+pointNum+"，积分不够");
		}
	}

	public static final String tag = Connect.class.getSimpleName();

}
