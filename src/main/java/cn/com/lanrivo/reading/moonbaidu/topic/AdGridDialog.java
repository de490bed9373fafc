/*
 * Shows up to four ad apps in a grid dialog that is 80% of the screen wide and 60% high, reading
 * the app list from the TopicStore cache when it is built. Each time a set of apps is shown, their
 * package names are reported with the device ID. The refresh button rotates the list so the next
 * four apps come to the front. It then saves the new order back to the cache and redraws the grid.
 * Tapping a cell calls startInstall, which hands the app to InstallClickTask on the handler and
 * closes the dialog.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.app.AlertDialog;
import android.content.Context;
import android.framework.util.Mylog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.lanrivo.reading.moonbaidu.R;

import java.util.ArrayList;
import java.util.List;

public final class AdGridDialog extends AlertDialog implements
		View.OnClickListener {

	public Handler handler;
	public Context context;
	public WindowManager.LayoutParams windowParams;
	public DisplayMetrics displayMetrics;
	public int screenWidth,screenHeight;
	public View contentView;
	public List<AppInfo> appList;
	public TextView refreshButton;
	public GridView adGrid;
	public String title;
	public List<String> downloadingPackages;
	public List<String> installedPackages;
	public String cacheKey;
	public InstallCompleteReceiver installReceiver;
	AdGridAdapter adapter;
	protected AdGridDialog(Context context,Handler handler,String title) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.title = title;
		// The host app's package name is the cache key for both reading and rewriting the ad list.
		cacheKey = PackageUtil.getAppPackageName(context);
		downloadingPackages = new ArrayList<String>();
		installedPackages = TopicLoader.getInstalledList();
		if (installedPackages == null) {
			installedPackages = new ArrayList<String>();
		}
		// The cache must hold a list here, because joinAppNames and getCount call size() on it
		// right away.
		appList = (List<AppInfo>) TopicStore.readCache(cacheKey, TopicStore.adListFile);
		//上报安装展现数据。
		AdStatReporter.reportInstallStart(joinAppNames(),PackageUtil.getDeviceId(context));
		}
	
	/**
	 * Joins the package names of the apps currently shown, which are the first four or fewer. For
	 * example, [a,b,c,d,e] gives "a,b,c,d", [a,b] gives "a,b" and an empty list gives "". A list
	 * of exactly four takes the second branch and gives the same four names.
	 */
	private String joinAppNames() {
		String packages = "";
		if (appList.size() > 4) {
			for (int i = 0; i != 3; i++) {
				packages += appList.get(i).getPackageName() + ",";
			}
			packages += appList.get(3).getPackageName();
		} else {
			for (int i = 0; i < appList.size(); i++) {
				if (i == appList.size()-1) {
					packages += appList.get(i).getPackageName();
					break;
				}
				packages += appList.get(i).getPackageName() + ",";
			}
		}
		return packages;
	}
	
	public final void startInstall(AppInfo item) {
		// The receiver must be assigned before the task is posted, because InstallClickTask reads
		// dialog.installReceiver when it runs.
		installReceiver = new InstallCompleteReceiver(item, handler,context, title);
		handler.post(new InstallClickTask(this, item));
		// The dialog is dismissed at once, and the posted task runs later on the handler's thread.
		this.dismiss();
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// Moves the first entry to the end four times. For example, [a,b,c,d,e,f] becomes
			// [e,f,a,b,c,d]. With fewer than four apps the order is kept, but the list is still
			// saved and reported again.
			if (appList.size() >= 4) {
				for (int i=0;i<4;i++) {
					Mylog.d("test","move move move move move ");
					AppInfo tempItem = appList.get(0);
					appList.remove(tempItem);
					appList.add(tempItem);
				}
			}

			// Saving the rotated list makes the next dialog start from the new front four.
			TopicStore.writeCache(cacheKey, TopicStore.adListFile, appList);
			AdStatReporter.reportInstallStart(joinAppNames(),PackageUtil.getDeviceId(context));
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		windowParams = this.getWindow().getAttributes();
		displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// On a 1080x1920 screen this gives a window 864 pixels wide and 1152 high.
		windowParams.height = (int) (screenHeight*0.6);
		windowParams.width = (int) (screenWidth*0.8);
		
		
		
		contentView = LayoutInflater.from(context).inflate(
				R.layout.infodialoglayout, null);
		Mylog.d("testa", appList.size()+ "????");
		adGrid = (GridView) contentView.findViewById(R.id.adgrid);
		refreshButton = (TextView) contentView.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		// The adapter is created only here, and the refresh listener is attached in the same
		// method, so onClick never runs before the adapter exists.
		adapter= new AdGridAdapter(this);
		adGrid.setAdapter(adapter);
		adGrid.setOnItemClickListener(new ItemClickListener(this));

		this.setContentView(contentView);
		this.getWindow().setAttributes(windowParams);
		this.setCanceledOnTouchOutside(false);
	}

	
	
}
