/*
 * Listens for package-install broadcasts on behalf of an offer detail view. When the installed
 * package matches a type-1 offer, it reports the install, then creates or updates the local
 * install record. If the stored install time falls within 30 minutes of now, it adds the offer's
 * score to the saved total and posts it to the server.
 */
package ad.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.framework.util.DateUtil;
import android.framework.util.Mylog;

import app.ad.db.model.InstallRecord;
import app.ad.db.service.InstallService;

final class DetailPackageAddedReceiver extends BroadcastReceiver
{
  /**
   * Supplies the Context used to load, save and post the score.
   */
  private OfferDetailView detailView;
  private AdItem offer;

  public DetailPackageAddedReceiver(OfferDetailView detailView,AdItem offer) 
  {
	super();
    this.detailView = detailView;
    this.offer=offer;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
      // strip the "package:" prefix
      String packageName = intent.getDataString().substring(8);
      
      if(offer.getType()==1){
    	  if(offer!=null){
		      if(offer.getPackageName().equals(packageName)){
		    	 OfferTaskPoster.notifyAdInstalled(context, packageName);     
		    	  Mylog.d(OfferDetailView.TAG, "----------packageName---------"+packageName);
		    	  
				    InstallService installService = new InstallService(context,DownloadNotifier.getAdIndexPath(context));
				        
				    InstallRecord install = installService.findByPackageName(offer.getPackageName());
				    // Records whether a stored entry existed, which chooses merge over save below.
				    boolean bolHave=true;
				    if(install==null)
				    {
				    	install = new InstallRecord();
				    	install.setName(offer.getTitle());
				    	install.setPackageName(offer.getPackageName());
				    	bolHave=false;
				    }
				    String curTime = DateUtil.getToday();
				    install.setHaveInstalled(1);
				    install.setInstallTime(curTime);
				    // The auto-open flag is only raised for offers with a positive award;
				    // otherwise it keeps its stored or default value.
				    if(offer.getAwardAmount()>0){
					    install.setNeedAutoOpen(1);
					}
				    install.setLastOpenTime(null);
				    install.setOpenTimes(1);
				    if(bolHave)
				      installService.merge(install);
				    else{
				      installService.save(install);
				    }
				    
				    
				    installService.closeDb();
				    if(DateUtil.isDateNowInMinutes(install.getInstallTime(), 30))
				    {
				    	Mylog.d(OfferDetailView.TAG, "----------offerAd.getPackageName()---------"+offer.getPackageName());
				    		// The config is loaded first so the increment applies to the persisted
				    		// total before saving it back.
				    		OfferManager.loadConfig(detailView.getContext());
				    		OfferManager.totalScore += this.offer.getScore();
				    		OfferManager.saveConfig(detailView.getContext());
				    		
				    		OfferTaskPoster.addScoreToServer(detailView.getContext(), this.offer.getScore(), 100, "selfAd");
				    }
				    
				    installService.closeDb();
	
		    	}
    	  }
      }
    }
  }
}
