/*
 * Static entry points, each of which wraps a context-bound reporter runnable and hands it under a
 * fixed name to AndroidUtil.postReallyNewThread. None of them waits for the runnable or returns a
 * result, so callers such as OfferListView and OfferInstallReceiver continue at once.
 */
package ad.offer;

import android.content.Context;
import android.framework.util.AndroidUtil;

public class OfferTaskPoster {
		
	private static final String tag=OfferTaskPoster.class.getSimpleName();
	
	public static void showOfferTip(Context context){
		AndroidUtil.postReallyNewThread("appOfferOpenOfferTipRunnable", new OfferOpenReporter(context));
	}
	
	public static void addScoreToServer(Context context,int score,int adId,String adCode){
		AndroidUtil.postReallyNewThread("addScoreToMaliServerRunnable", new ScoreReporter(context,score,100,adCode));
	}
	
	public static void startAdDownload(Context context,String packageName){
		AndroidUtil.postReallyNewThread("adDownBeginRunnable", new DownloadBeginReporter(context,packageName));
	}
	
	public static void finishAdDownload(Context context,String packageName){
		AndroidUtil.postReallyNewThread("adDownEndRunnable", new DownloadEndReporter(context,packageName));
	}
	
	/**
	 * OfferInstallReceiver calls this with the bare package name of the app that was just
	 * installed.
	 */
	public static void notifyAdInstalled(Context context,String packageName){
		AndroidUtil.postReallyNewThread("adInstallEndRunnable",new InstallEndReporter(context,packageName));
	}
	
	public static void activateAdApk(Context context,String packageName){
		AndroidUtil.postReallyNewThread("adActiveApkRunnable", new AdActiveReporter(context,packageName));
	}
	
}
