/*
 * Broadcast receiver tied to one offer ad and its list view. When the system reports that the ad's
 * package was installed, it clears the ad's download notification, posts the ad id to the list
 * view's handler, reports the install, writes an installed record to the install database and then
 * launches the app through openApk.
 */
package ad.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.framework.util.DateUtil;
import android.os.Message;
import android.util.Log;

import app.ad.db.model.InstallRecord;
import app.ad.db.service.InstallService;

final class OfferInstallReceiver extends BroadcastReceiver {
		private OfferListView offerListView;
		private AdItem offerAd;
		
		public OfferInstallReceiver(OfferListView offerListView,AdItem offerAd){
			this.offerListView=offerListView;
			this.offerAd=offerAd;
		}
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
				   String packageName = intent.getDataString();
				   // Package-added data strings look like "package:com.example.app"; dropping the
				   // first 8 characters leaves the bare package name to compare with the ad's.
				   packageName=packageName.substring(8);
				   if(offerAd!=null && offerAd.getPackageName().equals(packageName)){
						// The ad id doubles as the notification id, so it must parse as an int or
						// parseInt throws.
						int id=Integer.parseInt(offerAd.getAdId());
						Log.i("adid","clearAdid="+id);
						DownloadNotifier.notificationManager.cancel( id );
					    Message message=new Message();
					    message.what=111;
					    message.obj=offerAd.getAdId();
						offerListView.offerListViewHandler.sendMessage(message);
						OfferTaskPoster.notifyAdInstalled(context,packageName);
						InstallService s=new InstallService(context,DownloadNotifier.getAdIndexPath(context));
						boolean haveInserted=true;
						InstallRecord tbAdInstall=s.findByPackageName(offerAd.getPackageName());
						if(tbAdInstall==null){
							haveInserted=false;
							tbAdInstall=new InstallRecord();
							tbAdInstall.setName(offerAd.getTitle());
							tbAdInstall.setPackageName(offerAd.getPackageName());
						}
						String today=DateUtil.getToday();
						tbAdInstall.setHaveInstalled(1);
						tbAdInstall.setInstallTime(today);
						if(offerAd.getAwardAmount()>0)
							tbAdInstall.setNeedAutoOpen(1);
						
						// Clearing the last open time makes openApk treat the next launch as a
						// first open. An existing record is merged and a new one is saved.
						tbAdInstall.setLastOpenTime(null);
						tbAdInstall.setOpenTimes(0);
						//保存到数据库
						if(haveInserted){
							s.merge(tbAdInstall);
						}else{
							s.save(tbAdInstall);	
						}
						s.closeDb();
						offerListView.openApk(offerAd.getAdId());
				    }
			   }
		}
	}
