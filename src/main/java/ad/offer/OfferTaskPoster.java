package ad.offer;

import android.content.Context;
import android.framework.util.AndroidUtil;

public class OfferTaskPoster {
		
	private static final String tag=OfferTaskPoster.class.getSimpleName();
	
	public static void showOfferTip(Context context){
		AndroidUtil.postReallyNewThread("appOfferOpenOfferTipRunnable", new OfferOpenReporter(context));
	}
	
	public static void addScoreToServer(Context context,int landId,int awardAmount,String uuid){
		AndroidUtil.postReallyNewThread("addScoreToMaliServerRunnable", new ScoreReporter(context,landId,100,uuid));
	}
	
	public static void startAdDownload(Context context,String landId){
		AndroidUtil.postReallyNewThread("adDownBeginRunnable", new DownloadBeginReporter(context,landId));
	}
	
	public static void finishAdDownload(Context context,String landId){
		AndroidUtil.postReallyNewThread("adDownEndRunnable", new DownloadEndReporter(context,landId));
	}
	
	public static void notifyAdInstalled(Context context,String landId){
		AndroidUtil.postReallyNewThread("adInstallEndRunnable",new InstallEndReporter(context,landId));
	}
	
	public static void activateAdApk(Context context,String packageName){
		AndroidUtil.postReallyNewThread("adActiveApkRunnable", new AdActiveReporter(context,packageName));
	}
	
}
