/*
 * Full-screen offer list. onCreate loads the ads from OfferManager, orders them with dividAds and
 * builds a header plus a ListView whose adapter and item clicks share one OfferHandler. installApk
 * opens the system installer for a downloaded package and registers an OfferInstallReceiver to
 * catch the install. That receiver calls back into openApk, which launches the app, records the
 * open in the install database and may credit score. Only one receiver is kept at a time, and
 * onDestroy unregisters the last one.
 */
package ad.offer;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.framework.singleinstance.BaseLinearLayout;
import android.framework.util.DateUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ad.db.model.InstallRecord;
import app.ad.db.service.InstallService;

/**
 *精品推荐列表 
 * */
public class OfferListView extends BaseLinearLayout{
	
	private static final String tag=OfferListView.class.getSimpleName();
	private TextView titleText;
	private LinearLayout linearLayout;
	/**
	 * Raw List of AdItem objects, filled and sorted in onCreate before initlinearLayout hands it
	 * to the adapter.
	 */
	List offerAds;
	private OfferAdapter offerListAdapter;
	private String appName;
	private OfferDetailDialog offerDetailDialog;
	/**
	 * Package-visible so OfferInstallReceiver can post to it; it stays null until onCreate runs.
	 */
	OfferHandler offerListViewHandler;
	/**
	 * At most one receiver is held. installApk replaces it, and onDestroy unregisters it and
	 * clears this field.
	 */
	private OfferInstallReceiver oInstallReceiver;
	private boolean taskOrScore=true;
	
	public OfferListView(Activity activity,Intent intent) {
		super(activity,intent);
		// A missing extra or "true" in any case gives true, and "false" in any case gives false.
		// Any other value keeps the default of true.
		String s=intent.getStringExtra("taskOrScore");
		if(s==null){
			taskOrScore=true;	
		}else if(s.equalsIgnoreCase("true")){
			taskOrScore=true;	
		}else if(s.equalsIgnoreCase("false")){
			taskOrScore=false;
		}
		Mylog.d(tag, "taskOrScore="+taskOrScore);
	}
	
	/**
	 * Splits the ads into type 1 and all others, sorts each group with its own comparator, and
	 * returns a new list with the non-type-1 ads first. For example, types [1,0,1,2] yield the
	 * ranked 0 and 2 ads followed by the two ranked type-1 ads. The input list is not changed, and
	 * every item must be an AdItem or the cast throws.
	 */
	public static List dividAds(List lvs){
		List rs1=new ArrayList();
		List rs2=new ArrayList();
		for(int i=0;i<lvs.size();i++){
			AdItem offerAd=(AdItem)lvs.get(i);
			if(offerAd.getType()==1){
				rs2.add(offerAd);
			}else{
				rs1.add(offerAd);
			}
		}
		Collections.sort(rs1, new RankComparator());
		Collections.sort(rs2, new AlternateRankComparator());
		rs1.addAll(rs2);
		return rs1;
	}
	
    /**
     * Builds the whole layout in code: a 60dp header, the offer ListView and a 1px bottom divider.
     * It must run after offerAds and offerListViewHandler are set, because the adapter is given
     * both.
     */
    private void initlinearLayout(){
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        float density  = dm.density;
    	linearLayout=new LinearLayout(this.getContext());
    	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	linearLayout.setLayoutParams(layoutParams);
    	linearLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
    	linearLayout.setOrientation(LinearLayout.VERTICAL);
    	
    	RelativeLayout topView=new RelativeLayout(this.getContext());{
        	// Sizes are dp values scaled by density and rounded; for example, 60dp at density 1.5
        	// is 90px.
        	LinearLayout.LayoutParams topViewLp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Math.round(60*density));
        	topView.setLayoutParams(topViewLp);
        	topView.setBackgroundDrawable(AssetDrawables.getDrawable(getContext(),"offer_listview_top.png"));
        	//顶端关闭按钮
        	ImageView closeImageView=new ImageView(this.getContext());{
        		RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(Math.round(45*density), Math.round(45*density));
        		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        		closeImageView.setLayoutParams(lp2);
        		closeImageView.setImageDrawable(DrawableSelectors.getDrawableSelector(getContext(),"go_back_normal.png","go_back_press.png"));
        		closeImageView.setOnClickListener(new CloseClickListener(this));
        	}
        	topView.addView(closeImageView);
        	//标题
    		TextView titleView=titleText=new TextView(this.getContext());{
    			RelativeLayout.LayoutParams lp3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    			lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
    			lp3.addRule(RelativeLayout.CENTER_VERTICAL);
    			titleView.setLayoutParams(lp3);
    			titleView.setText("精品推荐");
    			titleView.setTextSize(20);
    			titleView.setTextColor(Color.WHITE);
    		}
    		topView.addView(titleView);
    		
    		LinearLayout scoreLayout=new LinearLayout(this.getContext());{
    			RelativeLayout.LayoutParams lParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    			lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    			lParams.addRule(RelativeLayout.CENTER_VERTICAL);
    			lParams.setMargins(0, 0, 5, 0);
    			scoreLayout.setLayoutParams(lParams);
    			scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
    			ImageView imageView=new ImageView(this.getContext());
    			imageView.setLayoutParams(new LinearLayout.LayoutParams(Math.round(25*density),Math.round(25*density)));
    			imageView.setImageDrawable(AssetDrawables.getDrawable(getContext(),"offer_score_icon.png"));
    			scoreLayout.addView(imageView);
    			
    			TextView scoreTextView=new TextView(this.getContext());{
    				LinearLayout.LayoutParams scoreTvLp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    				scoreTvLp.setMargins(0, 0, Math.round(3*density), 0);
    				scoreTextView.setLayoutParams(scoreTvLp);
    				scoreTextView.setTextColor(Color.parseColor("#80ffffff"));
    				scoreTextView.setTextSize(14);
            		// A score of zero or below is shown as 0. The text is set only once here and
            		// the view is not kept, so later changes to totalScore do not update the
            		// header.
            		if(OfferManager.totalScore<=0){
            			scoreTextView.setText("0");	
            		}else{
            			scoreTextView.setText(OfferManager.totalScore+"");	
            		}
    			}
    			scoreLayout.addView(scoreTextView);
    		}
    		topView.addView(scoreLayout);
    	}
    	linearLayout.addView(topView);
    	    	
		//精品内容Layout
		ListView lv=new ListView(getContext());
		LinearLayout.LayoutParams listViewLp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lv.setLayoutParams(listViewLp);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setBackgroundDrawable(null);
		lv.setDivider(AssetDrawables.getDrawable(getContext(),"offer_dividler_hor.png"));
		lv.setDividerHeight(1);
		// The adapter field is only set here, so refreshData does nothing before the layout
		// exists.
		lv.setAdapter(offerListAdapter=new OfferAdapter(getActivity(),offerAds,offerListViewHandler));
		lv.setOnItemClickListener(new OfferItemClickListener(this));
		linearLayout.addView(lv);
		
		View bottom=new View(this.getContext());{
			bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
			bottom.setBackgroundDrawable(AssetDrawables.getDrawable(getContext(),"offer_dividler_hor.png"));
		}
		linearLayout.addView(bottom);
    }
    
	/**
	 * Does nothing until initlinearLayout has created the title view.
	 */
	public void setTitle(String title){
		if(titleText!=null){
			titleText.setText(title);
		}
	}
	
	
	/**
	 * 打开一键安装的apk
	 * 
	 * */
	public void installApk(String name,String filePath){
		// Loads the ad saved under this name. If the ad has no extraInfo path yet, filePath is
		// stored there and the ad is saved again, so on later calls the saved path takes priority
		// over the filePath argument. The system package installer is then opened on that file.
		String fileName = DownloadNotifier.getAdPackageDataPath(this.getContext(), name);
		if(FileUtil.exists(fileName)){
			Mylog.d(tag, "installApk----adId="+name);
			AdItem tbOfferAd=(AdItem)FileUtil.loadFileToObject(fileName);
			if(tbOfferAd!=null){
				Mylog.d(tag, "installApk----fileName="+filePath);
				if(tbOfferAd.getExtraInfo()==null || tbOfferAd.getExtraInfo().length()==0){
					tbOfferAd.setExtraInfo(filePath);	
					FileUtil.saveObjectToFile(tbOfferAd, fileName);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);    
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);      
				intent.setDataAndType(Uri.fromFile(new File(tbOfferAd.getExtraInfo())), "application/vnd.android.package-archive");  
				getActivity().startActivity(intent); 
				// The previous receiver is unregistered first so that only the newest ad's install
				// is watched. Keeping it in the field also lets onDestroy unregister it.
				if(oInstallReceiver!=null){
					getContext().unregisterReceiver(oInstallReceiver);
				}
				oInstallReceiver=new OfferInstallReceiver(OfferListView.this,tbOfferAd);
				IntentFilter ff=new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
				// Package-added broadcasts carry a package: data URI, so the filter needs this
				// scheme to match them.
				ff.addDataScheme("package");
				this.getContext().registerReceiver(oInstallReceiver,ff);
				InstallService installService=new InstallService(this.getContext(),DownloadNotifier.getAdIndexPath(getContext()));
				InstallRecord tbAdInstall=installService.findByPackageName(tbOfferAd.getPackageName());
				Mylog.d(tag, "installApk---------1---------");
				// An existing record is left untouched. Only a missing one is created: it is
				// marked not installed, with no install time, and flagged for auto open when the
				// ad has an award amount.
				if(tbAdInstall!=null){
					Mylog.d(tag, "installApk-----3------------tbAdInstall.getNeedAutoOpen="+tbAdInstall.getNeedAutoOpen());
					Mylog.d(tag, "installApk-----3------------tbAdInstall.getHaveInstalled="+tbAdInstall.getHaveInstalled());
				}else{
					Mylog.d(tag, "installApk------2------------");
					tbAdInstall=new InstallRecord();
					tbAdInstall.setName(tbOfferAd.getTitle());
					tbAdInstall.setPackageName(tbOfferAd.getPackageName());
					tbAdInstall.setHaveInstalled(0);
					tbAdInstall.setInstallTime(null);
					if(tbOfferAd.getAwardAmount()>0)
						tbAdInstall.setNeedAutoOpen(1);
					tbAdInstall.setLastOpenTime(null);
					tbAdInstall.setOpenTimes(0);
					installService.save(tbAdInstall);
				}
				Mylog.d(tag, "installApk------4------------");
				installService.closeDb();
			}
		}
	}
	
	
	
	/**
	 * 打开一键安装的apk
	 * */
	public void openApk(String name){
		// Launches the installed app for the saved ad, schedules a handler message, and records
		// the open in the install database.
		String fileName = DownloadNotifier.getAdPackageDataPath(this.getContext(), name);
		if(FileUtil.exists(fileName)){
			AdItem tbOfferAd=(AdItem)FileUtil.loadFileToObject(fileName);
			if(tbOfferAd!=null){
				Mylog.d(tag, "openApk----adId="+name);
				// This one hard-coded package is opened through OfferUrlHelper's browser launcher
				// instead of its own launch intent.
				if(tbOfferAd.getPackageName().equals("com.oupeng.mini.android")){
					OfferUrlHelper.openOuPengBrowser(getActivity());
				}else{
					Intent intent = this.getContext().getPackageManager().getLaunchIntentForPackage(tbOfferAd.getPackageName());
					getActivity().startActivity(intent);		
				}
				Message message=new Message();
				message.what=101;
				// Message 101 reaches the handler 5 seconds after the launch.
				offerListViewHandler.sendMessageDelayed(message, 5000L);
				InstallService installService=new InstallService(this.getContext(),DownloadNotifier.getAdIndexPath(getContext()));
				InstallRecord tb=installService.findByPackageName(tbOfferAd.getPackageName());
				boolean haveInserted=true;
				if(tb==null){
					tb=new InstallRecord();
					tb.setName(tbOfferAd.getTitle());
					tb.setPackageName(tbOfferAd.getPackageName());
					haveInserted=false;
				}
				// Read before setLastOpenTime overwrites it, so only a record that has never been
				// opened counts as a first open.
				boolean firstOpen=tb.getLastOpenTime()==null;
				String today=DateUtil.getToday();
				tb.setHaveInstalled(1);
				// Install time and last open time are both set to today, and the open count is set
				// to 1 rather than incremented.
				tb.setInstallTime(today);
				if(tbOfferAd.getAwardAmount()>0)
					tb.setNeedAutoOpen(1);
				tb.setLastOpenTime(today);
				tb.setOpenTimes(1);
				if(haveInserted)
					installService.merge(tb);
				else
					installService.save(tb);	
				
				// Score is credited only on a first open that passes the 30-minute install-time
				// check. The config is reloaded before the addition and saved after it, and the
				// same amount is then reported to the server.
				if(firstOpen && DateUtil.isDateNowInMinutes(tb.getInstallTime(),30)){
					OfferManager.loadConfig(getContext());
					OfferManager.totalScore+=tbOfferAd.getScore();
					OfferManager.saveConfig(getContext());
					OfferTaskPoster.addScoreToServer(getContext(),tbOfferAd.getScore(),100,"selfAd");
				}
				Mylog.d(tag, "openApk-----------------tbAdInstall.getNeedAutoOpen="+tb.getNeedAutoOpen());
				Mylog.d(tag, "openApk-----------------tbAdInstall.getHaveInstalled="+tb.getHaveInstalled());
				installService.closeDb();
			}
		}
	}
	
	public void showOfferDetailDialog(AdItem offerAd) {
		// Cancels any open detail dialog first, so at most one is showing.
		closeDialog();
		offerDetailDialog=new OfferDetailDialog(getActivity(),offerListViewHandler,offerAd);
		offerDetailDialog.show();
	}
	
	public void refreshData() {
		if(offerListAdapter!=null){
			offerListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Cancels the current dialog and drops the reference; it does nothing when no dialog is open.
	 */
	public void closeDialog(){
		if(offerDetailDialog!=null){
			offerDetailDialog.cancel();
			offerDetailDialog=null;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The handler is created before the layout because initlinearLayout passes it to the
		// adapter.
		offerListViewHandler=new OfferHandler(this);
		OfferManager.loadConfig(getContext());
		offerAds=OfferManager.parseOfferAds(getContext());
		offerAds=dividAds(offerAds);
		// Keeps the literal default name when the host app has no app_name string resource, in
		// which case getIdentifier returns 0.
		appName="本软件";
		int sid=getResources().getIdentifier("app_name", "string",getContext().getPackageName());
		if(sid!=0){
			appName=getResources().getString(sid);
		}
		initlinearLayout();
		addView(linearLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the last install receiver so the context does not keep delivering to a
		// destroyed view.
		if(oInstallReceiver!=null){
			getContext().unregisterReceiver(oInstallReceiver);
			oInstallReceiver=null;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Every resume, not only the first, posts the offer-open report.
		OfferTaskPoster.showOfferTip(getContext());
	}
}
