/*
 * Builds storage paths for cached ad data and shows download progress in the status bar. The
 * static path helpers each use external storage when it is readable and otherwise fall back to the
 * app's private directory, so one item can live in either place. The notification half keeps one
 * Notification per instance: showDownloadNotification creates it under an id, and
 * updateNotification later rewrites that same object under the same id.
 */
package ad.offer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.framework.util.AndroidFileUtil;

public class DownloadNotifier
{
    public Context context;
    /**
     * Static, so every instance shares the manager of the last instance built with a Context; the
     * no-argument constructor leaves it and context unset.
     */
    public static NotificationManager notificationManager = null;
    public Notification notification;

    public DownloadNotifier() {
    }

    public DownloadNotifier(Context context)
    {
      this.context = context;
      notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The ad index file also backs the install records that OfferDetailView reads and writes
     * through InstallService.
     */
    public static String getAdIndexPath(Context context)
    {
      String file;
      
      if(AndroidFileUtil.canReadSdcard()){
      		String fileName=".maliad/comm/ad.dat";
      		file=AndroidFileUtil.getSdcardPathFileName(fileName);
      }
      else{
      	String fileName=".maliadad.dat";
      	file=AndroidFileUtil.getContextPathFileName(context, fileName);
      }
      
      return file;
    }

    /**
     * On external storage the data sits under a shared ad folder; in private storage it sits in a
     * folder named after the package.
     */
    public static String getAdPackageDataPath(Context context, String packageName) {
    	String file;
      
      if(AndroidFileUtil.canReadSdcard()){
      		String fileName=".maliad/comm/"+ packageName + "/" + packageName + ".data";
      		file=AndroidFileUtil.getSdcardPathFileName(fileName);
      }
      else{
      	      	
      	String fileName=packageName + "/" + packageName + ".data";
      	file=AndroidFileUtil.getContextPathFileName(context, fileName);
      }
      
      return file;
    }

    public static String getAdFilePath(Context context, String adId, String fileName)
    {
      String file;
      
      if(AndroidFileUtil.canReadSdcard()){
    		fileName=".maliad"+"/"+adId+"/"+ fileName;
      		file=AndroidFileUtil.getSdcardPathFileName(fileName);
      }
      else{
      	      	
      	file = AndroidFileUtil.getContextPathFileName(context, fileName);
      }
      
      return file;
    }

    public static String getIconPath(Context context, String adId) {
    	String file;
      
      if(AndroidFileUtil.canReadSdcard()){
      		String fileName=".maliad/comm/" + adId + "/icon.png" ;
      		file=AndroidFileUtil.getSdcardPathFileName(fileName);
      }
      else{
    	  String fileName=adId + "/icon.png" ;
    	  file=AndroidFileUtil.getContextPathFileName(context, fileName);
      }
      
      return file;
    }

    /**
     * Must run before updateNotification, which reuses the notification field. The id in which is
     * what a later update or cancel must pass. The progress text starts at 0%.
     */
    public Notification showDownloadNotification(int which, String s)
    {
        notification = new Notification(android.R.drawable.stat_sys_download, "下载提示",System.currentTimeMillis());

        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, s, "完成:" + "0%", null);
        notificationManager.notify(which, notification);//put it to systemmanager and execute
        return notification;
    }

    /**
     * A null intent leaves the notification with no click action; otherwise tapping it starts that
     * activity.
     */
    public void updateNotification(String s, String s1, Intent intent, int which)
    {
        PendingIntent pendingintent = null;
        if(intent != null)
        {
            pendingintent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        notification.setLatestEventInfo(context, s, s1, pendingintent);
        notificationManager.notify(which, notification);
    }
}
