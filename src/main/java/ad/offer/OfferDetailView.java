/*
 * Builds a full-screen detail page for one ad offer entirely in code. The page has a title bar
 * with a close button, a scrolling body (icon, name, rating, version, size, badges, screenshots,
 * reward text, description) and a bottom bar with a download button. The constructor builds the
 * widget tree first, then fills it from the AdItem and wires the two buttons to listener objects.
 * Those listeners, plus the handler and progress listener, all hold this view. installApk starts
 * the download, registers a receiver for the package being added, and writes an install record if
 * none exists.
 */
package ad.offer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.framework.file.FdProgressListener;
import android.framework.singleinstance.BaseLinearLayout;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidFileUtil;
import android.framework.util.DimensionUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.framework.util.UrlUtil;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ad.db.model.InstallRecord;
import app.ad.db.service.InstallService;

import com.juyuan.sc.AppConnect;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OfferDetailView extends BaseLinearLayout{
	static final String TAG = OfferDetailView.class.getSimpleName();
	
	/**
	 * These dp defaults are replaced in the constructor by pixel values for the device's density.
	 */
	int iconWidth = 48;
	int iconHeight = 48;
	int screenshotWidth = 160;
	private int screenshotHeight = 240;
	Handler handler;
	Button downloadButton;
	OfferHandler listener;
	AdItem offer;
	FdProgressListener progressListener;
	/**
	 * Static, so this list is shared by every detail view in the process.
	 */
	public static List offers = new ArrayList();
	public DownloadNotifier notifier;
	
	private LinearLayout screenshotLayout;
	private ImageView iconView;
	private TextView titleText;
	private TextView nameText;
	private TextView pointsText;
	private TextView downloadCountText;
	private TextView versionText;
	private TextView descText;
	private TextView sizeText;
	private ImageView closeButton;

	/**
	 * Order matters: buildLayout must run before bindData and the setText calls, because it
	 * creates every widget field they write to. With a null offer the page is built but stays
	 * empty, and neither button gets a click listener.
	 */
	public OfferDetailView(Activity activity, final OfferHandler listener, AdItem offer) {
		super(activity, null);
		
		iconWidth=DimensionUtil.dip2px(getContext(), 48f);
		iconHeight=DimensionUtil.dip2px(getContext(), 48f);
		screenshotWidth=DimensionUtil.dip2px(getContext(), 160f);
		screenshotHeight=DimensionUtil.dip2px(getContext(), 240f);
		
		// Both helpers get this view so that download progress and results can reach the page and
		// the listener.
		handler = new DownloadProgressHandler(this, activity, listener);
		progressListener = new DownloadProgressListener(this);
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOrientation(VERTICAL);
		
		addView(buildLayout(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.listener = listener;
		this.offer = offer;

		if (offer != null) {
			Mylog.i("ad", offer.getPackageName()+"detail++++++++++++++++++");
			bindData();
        
			// The reward line is built from the offer's score, and the description is indented
			// with four spaces.
			pointsText.setText("试用三分钟后获得" + this.offer.getScore() + "积分");
			descText.setText("    " + this.offer.getDescription());

			Context context = getContext();
			// The download button starts the download through DownloadStartListener. The close
			// button goes to DownloadClickListener.
			downloadButton.setOnClickListener(new DownloadStartListener(this, context));
			closeButton.setOnClickListener(new DownloadClickListener(this));
		}
	}
  
	/**
	 * Sizes given as d * n are dp turned into pixels. For example, at density 1.5 the 50 dp bar is
	 * Math.round(75.0) = 75 px high. Plain setMargins values are raw pixels and are not scaled.
	 */
	private LinearLayout buildLayout() {
		 DisplayMetrics dp = getResources().getDisplayMetrics();
	        float d = dp.density; 

		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
		layout.setOrientation(VERTICAL);

		RelativeLayout titleLayout = new RelativeLayout(getContext());
		// The title bar has a fixed 50 dp height and its background comes from an asset image.
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(d * 50)));
		
		titleLayout.setBackgroundDrawable(AssetDrawables.getDrawable(getContext(), "offerdetail_top.png"));

		titleText = new TextView(getContext());
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("应用名称");

		titleText.setTextSize(20.0F);
		titleText.setTextColor(Color.parseColor("#90000000"));
		titleLayout.addView(titleText);

		closeButton = new ImageView(getContext());
		// The close button is a 30 dp square, pinned to the right edge and vertically centred,
		// with a 15 px right margin.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(Math.round(d * 30), Math.round(d * 30));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeParams.setMargins(0, 0, 15, 0);

		closeButton.setLayoutParams(closeParams);

		closeButton.setImageDrawable(DrawableSelectors.getDrawableSelector(getContext(), "offerdetail_close_normal.png", "offerdetail_close_press.png"));

		titleLayout.addView(closeButton);
		layout.addView(titleLayout);

		ScrollView scrollView = new ScrollView(getContext());
		// A weight of 1.0 makes the scroll area take all the height left between the title bar and
		// the bottom bar.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0F));

		LinearLayout switchLayout = new LinearLayout(getContext());
		switchLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		switchLayout.setOrientation(VERTICAL);

		LinearLayout centerLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(d * 90));
		centerParams.setMargins(5, 5, 5, 0);
		centerLayout.setLayoutParams(centerParams);

		centerLayout.setGravity(Gravity.CENTER_VERTICAL);

		iconView = new ImageView(getContext());
		iconView.setLayoutParams(new LinearLayout.LayoutParams(Math.round(d * 65), Math.round(d * 65)));
		centerLayout.addView(iconView);

		LinearLayout centerSubLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams centerSubParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		centerSubParams.setMargins(5, 0, 0, 0);
		centerSubLayout.setLayoutParams(centerSubParams);
		centerSubLayout.setOrientation(VERTICAL);
		centerSubLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout nameLayout = new LinearLayout(getContext());
		nameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		nameText = new TextView(getContext());
		nameText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nameText.setTextSize(16.0F);
		nameText.setTextColor(Color.parseColor("#90000000"));
		nameLayout.addView(nameText);

		LinearLayout starLayout = new LinearLayout(getContext());
		starLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		starLayout.setGravity(Gravity.CENTER_VERTICAL);

		// All five stars always use the selected image, so the row does not reflect any value from
		// the offer.
		for (int i = 0; i < 5; i++) {
			ImageView star = new ImageView(getContext());
			LinearLayout.LayoutParams star1Params = new LinearLayout.LayoutParams(Math.round(d * 20), Math.round(d * 20));
			star1Params.setMargins(2, 0, 0, 0);
			star.setLayoutParams(star1Params);
			star.setImageDrawable(AssetDrawables.getDrawable(getContext(), "offerdetail_rating_select.png"));
			starLayout.addView(star);
		}

		ImageView virView = new ImageView(getContext());
		// A 1 dp wide, 15 dp tall image that acts as a vertical separator before the size text.
		LinearLayout.LayoutParams virParams = new LinearLayout.LayoutParams(Math.round(d * 1), Math.round(d * 15));
		virParams.setMargins(5, 0, 0, 0);
		virView.setLayoutParams(virParams);

		virView.setBackgroundDrawable(AssetDrawables.getDrawable(getContext(), "offerdetail_vir.png"));
		starLayout.addView(virView);

		sizeText = new TextView(getContext());
		LinearLayout.LayoutParams sizeTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeTextParams.setMargins(5, 0, 0, 0);
		sizeText.setLayoutParams(sizeTextParams);

		sizeText.setTextSize(13.0F);
		sizeText.setTextColor(Color.parseColor("#50000000"));
		starLayout.addView(sizeText);

		LinearLayout versionLayout = new LinearLayout(getContext());
		versionLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		versionLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView versionTitle = new TextView(getContext());
		versionTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		versionTitle.setText("版本号:");
		versionTitle.setTextSize(13.0F);
		versionTitle.setTextColor(Color.parseColor("#50000000"));
		versionLayout.addView(versionTitle);

		versionText = new TextView(getContext());
		LinearLayout.LayoutParams versionTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		versionTextParams.setMargins(5, 0, 5, 0);
		versionText.setLayoutParams(versionTextParams);
		versionText.setTextColor(Color.parseColor("#50000000"));
		versionText.setTextSize(13.0F);
		versionLayout.addView(versionText);

		TextView downloadTitle = new TextView(getContext());
		downloadTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		downloadTitle.setText("下载热度:");
		downloadTitle.setTextSize(13.0F);
		downloadTitle.setTextColor(Color.parseColor("#50000000"));
		versionLayout.addView(downloadTitle);

		downloadCountText = new TextView(getContext());
		LinearLayout.LayoutParams downloadCountParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downloadCountParams.setMargins(5, 0, 0, 0);
		downloadCountText.setLayoutParams(downloadCountParams);
		downloadCountText.setTextColor(Color.parseColor("#50000000"));
		downloadCountText.setTextSize(13.0F);
		versionLayout.addView(downloadCountText);

		centerSubLayout.addView(nameLayout);
		centerSubLayout.addView(starLayout);
		centerSubLayout.addView(versionLayout);

		centerLayout.addView(centerSubLayout);
		switchLayout.addView(centerLayout);

		View line1 = new View(getContext());
		// A 1 px high rule with a tiled asset background; the same pattern repeats for line2 and
		// line3.
		LinearLayout.LayoutParams line1Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line1Params.setMargins(0, 5, 0, 0);
		line1.setLayoutParams(line1Params);

		line1.setBackgroundDrawable(AssetDrawables.getDrawable(getContext(), "offer_dividler_hor.png"));
		switchLayout.addView(line1);

		LinearLayout officialLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams officialLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		officialLayoutParams.setMargins(5, 5, 5, 5);
		officialLayout.setLayoutParams(officialLayoutParams);
		officialLayout.setGravity(Gravity.CENTER_VERTICAL);

		ImageView officialView = new ImageView(getContext());
		officialView.setLayoutParams(new LinearLayout.LayoutParams(Math.round(d * 30), Math.round(d * 25)));
		officialView.setImageDrawable(AssetDrawables.getDrawable(getContext(), "offerdetail_offericial.png"));
		officialLayout.addView(officialView);

		ImageView safeView = new ImageView(getContext());
		LinearLayout.LayoutParams safeViewParams = new LinearLayout.LayoutParams(Math.round(d * 30), Math.round(d * 25));
		safeViewParams.setMargins(5, 0, 0, 0);
		safeView.setLayoutParams(safeViewParams);
		safeView.setImageDrawable(AssetDrawables.getDrawable(getContext(), "offerdetail_safe.png"));
		officialLayout.addView(safeView);

		ImageView a360View = new ImageView(getContext());
		LinearLayout.LayoutParams a360ViewParams = new LinearLayout.LayoutParams(Math.round(d * 30), Math.round(d * 25));
		a360ViewParams.setMargins(5, 0, 0, 0);
		a360View.setLayoutParams(a360ViewParams);
		a360View.setImageDrawable(AssetDrawables.getDrawable(getContext(), "offerdetail_360.png"));
		officialLayout.addView(a360View);

		TextView safeText = new TextView(getContext());
		LinearLayout.LayoutParams safeTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		safeTextParams.setMargins(5, 0, 0, 0);
		safeText.setLayoutParams(safeTextParams);
		safeText.setText("通过360安全卫士检测");
		safeText.setTextSize(15.0F);
		safeText.setTextColor(Color.parseColor("#50000000"));
		officialLayout.addView(safeText);
		switchLayout.addView(officialLayout);

		View line2 = new View(getContext());
		LinearLayout.LayoutParams line2Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line2Params.setMargins(0, 5, 0, 0);
		line2.setLayoutParams(line2Params);

		line2.setBackgroundDrawable(AssetDrawables.getDrawable(getContext(), "offer_dividler_hor.png"));
		switchLayout.addView(line2);

		LinearLayout ssLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams ssLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ssLayoutParams.setMargins(5, 5, 5, 5);
		ssLayout.setLayoutParams(ssLayoutParams);

		HorizontalScrollView ssScrollView = new HorizontalScrollView(getContext());

		ssScrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ssScrollView.setHorizontalScrollBarEnabled(false);

		// Left empty here; bindData adds one fixed-size ImageView per screenshot URL, and the
		// horizontal scroll view lets the row run past the screen width.
		screenshotLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams SSImageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		SSImageParams.setMargins(5, 5, 5, 5);
		screenshotLayout.setLayoutParams(SSImageParams);

		ssScrollView.addView(screenshotLayout);
		ssLayout.addView(ssScrollView);
		switchLayout.addView(ssLayout);

		View line3 = new View(getContext());
		LinearLayout.LayoutParams line3Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line3Params.setMargins(0, 5, 0, 0);
		line3.setLayoutParams(line3Params);

		line3.setBackgroundDrawable(AssetDrawables.getDrawable(getContext(), "offer_dividler_hor.png"));
		switchLayout.addView(line3);

		LinearLayout aiLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams aiLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		aiLayoutParams.setMargins(5, 5, 5, 5);
		aiLayout.setLayoutParams(aiLayoutParams);
		aiLayout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView ai = new ImageView(getContext());
		ai.setLayoutParams(new LinearLayout.LayoutParams(Math.round(d * 30), Math.round(d * 25)));
		ai.setImageDrawable(AssetDrawables.getDrawable(getContext(), "offerdetail_use.png"));
		aiLayout.addView(ai);

		// The text is set in the constructor after bindData, and only when an offer is present.
		pointsText = new TextView(getContext());
		pointsText.setTextColor(Color.parseColor("#80000000"));
		pointsText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		aiLayout.addView(pointsText);
		switchLayout.addView(aiLayout);

		descText = new TextView(getContext());
		LinearLayout.LayoutParams pointsTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pointsTextParams.setMargins(5, 5, 5, 5);
		descText.setLayoutParams(pointsTextParams);
		switchLayout.addView(descText);

		scrollView.addView(switchLayout);

		layout.addView(scrollView);

		RelativeLayout controlLayout = new RelativeLayout(getContext());
		// The bottom bar is fixed at 50 dp, and gravity CENTER centres the download button inside
		// it.
		controlLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(d * 50)));
		
		controlLayout.setBackgroundDrawable(AssetDrawables.getDrawable(getContext(), "offerdetail_bottom.png"));
		controlLayout.setGravity(Gravity.CENTER);
		downloadButton = new Button(getContext());
		LinearLayout.LayoutParams downloadTextParams = new LinearLayout.LayoutParams(Math.round(d * 100), Math.round(d * 40));
		downloadTextParams.setMargins(5, 5, 5, 5);
		downloadButton.setLayoutParams(downloadTextParams);
		downloadButton.setText("免费下载");
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setTextSize(16.0F);

		// The nine-patch selector lets the button background stretch to 100 x 40 dp and switch
		// images when pressed.
		downloadButton.setBackgroundDrawable(DrawableSelectors.getNinePatchSelector(getContext(), "offerdetail_download_normal.9.png", "offerdetail_download_press.9.png"));

		controlLayout.addView(downloadButton);
		layout.addView(controlLayout);

		return layout;
	}
	
	/**
	 * Called once from the constructor, after the widgets exist. It starts the icon and screenshot
	 * loads and fills the text fields.
	 */
	private void bindData() {
		// The icon is loaded into a local cache file at getIconPath, from a URL resolved against
		// the advertiser. The retry callback gets the same file path.
		String file = DownloadNotifier.getIconPath(getContext(), offer.getAdId());
		String url = UrlUtil.getAbsoluteUrl(offer.getAdvertiser(), offer.getIconPath());

		AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), iconView, iconWidth, iconHeight, file, url, new RetryImageLoadCallback(this, file));

		titleText.setText(offer.getTitle());
		Mylog.i("ad", offer.getTitle()+"-----------title"+offer.getPackageName()+"===packageName");
		nameText.setText(offer.getTitle());
		
		// The download count shown is made up from the file size, not from real counts: m = 100 /
		// sqrt(size in MB), rounded to one decimal. For 4,000,000 bytes that is 100 / 2 = 50.0;
		// for 9,000,000 bytes it is 33.33, then Math.round(333.3) = 333, shown as 33.3.
		float m = (float) (100 / Math.sqrt(offer.getFileSize()/1000000F));
		m = Math.round(m * 10 ) / 10.0f;
		downloadCountText.setText(m + "万");
		
		versionText.setText(offer.getAppVersion()+"");
		sizeText.setText(FileUtil.getFileSizeDesc(offer.getFileSize())+"");
				
		// Screenshot URLs arrive as one comma-separated string, and each entry becomes one
		// ImageView in the row.
		String[] imageList = offer.getImageUrls().split(",");
		
		for (int i = 0; i < imageList.length; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(this.screenshotWidth, this.screenshotHeight));
			
			//图片地址
			url = UrlUtil.getAbsoluteUrl(offer.getAdvertiser(), imageList[i]);
			
			Context context = getContext();
			String adId = offer.getAdId();
			
			// cache file name derived from the image URL
			String urlFileName = url.replaceAll("/", "_").replaceAll(":", "_");
			
			String cacheFileStr="";
			// The cache path follows the same storage choice as the DownloadNotifier helpers.
			if(AndroidFileUtil.canReadSdcard()){
				cacheFileStr=".maliad/comm/" + adId + "/" + urlFileName ;
				cacheFileStr=AndroidFileUtil.getSdcardPathFileName(cacheFileStr);
			}else{
				adId=adId+"/"+urlFileName;
				cacheFileStr = AndroidFileUtil.getContextPathFileName(context,adId);
			}
			
			// file is reused for each screenshot, so each retry callback gets the path for its own
			// image.
			file = cacheFileStr ;
			
			AndroidBitMapUrlLoadUtil.loadBitmap(getContext(), imageView, screenshotWidth, screenshotHeight,file, url, new ScreenshotRetryCallback(this, file));
			
			screenshotLayout.addView(imageView);
		}
	}
	
	
	/**
	 * First removes any stale APK with this title from the external download folder. Then it hands
	 * the download to AppConnect, listens for the package install, and makes sure an install
	 * record exists in the ad index file.
	 */
	public final void installApk(AdItem offerAd) {
		 String apkDir = AndroidFileUtil.getSdcardPathFileName("download");
		 String apkFile = AndroidFileUtil.getSdcardPathFileName("download/"+offerAd.getTitle()+".apk");
		 // The delete runs only when the path built from the title resolves inside the download
		 // folder. A title with ".." segments that points elsewhere gives false, and nothing is
		 // deleted.
		 if (isInsideFolder(apkDir, apkFile)) {
			 FileUtil.delete(apkFile);
		 }
		// 调用下载并安装
		 AppConnect.getInstance(getContext()).downloadAd(getContext(), offerAd.getAdId());
       
        DetailPackageAddedReceiver receiver = new DetailPackageAddedReceiver(this,offerAd);
        // Package-added broadcasts carry a package: data URI, so without the "package" data scheme
        // this filter would match none of them.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // A new receiver is registered on every call and is bound to this offer.
        getContext().registerReceiver(receiver, filter);
        
        
        // The install records live in the same ad index file that DownloadNotifier.getAdIndexPath
        // points to, and closeDb at the end releases it.
        InstallService installService = new InstallService(getContext(), DownloadNotifier.getAdIndexPath(getContext()));        
        InstallRecord install = installService.findByPackageName(offerAd.getPackageName());
        
        Mylog.d(TAG, "installApk---------1---------");
        // A record is created only the first time for a package. An existing record keeps its
        // installed flag, open count and auto-open setting as they are.
        if(install==null)
        {
        	Mylog.d(TAG, "installApk------2------------");
        	install = new InstallRecord();
        	install.setName(offerAd.getTitle());
        	install.setPackageName(offerAd.getPackageName());
        	install.setHaveInstalled(0);
        	install.setInstallTime(null);
        	
        	// Auto-open is set only for offers with a positive award; otherwise the record's
        	// default is kept.
        	if(offerAd.getAwardAmount()>0){
        	    install.setNeedAutoOpen(1);
        	}
        	    
        	install.setLastOpenTime(null);
        	install.setOpenTimes(0);
        	installService.save(install);
        } else {
        	Mylog.d(TAG, "installApk-----3------------tbAdInstall.getNeedAutoOpen="+install.getNeedAutoOpen());
        	Mylog.d(TAG, "installApk-----3------------tbAdInstall.getHaveInstalled="+install.getHaveInstalled());
        }
        Mylog.d(TAG, "installApk------4------------");
    	installService.closeDb();
		
	}

	/**
	 * getCanonicalPath resolves "." and ".." and symbolic links before the prefix test. Appending
	 * the separator stops "/sd/download2/x" from matching "/sd/download". An IOException counts as
	 * outside the folder.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
