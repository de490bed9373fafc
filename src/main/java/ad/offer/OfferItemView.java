/*
 * Builds one list row in code. The row has an icon on the left, a weighted text column in the
 * middle, and a download button with an install-count line on the right. bind fills these views
 * from an AdItem and is called again whenever the adapter recycles the row. installApk starts a
 * download, listens for package installs and makes sure an install record exists. The row owns an
 * ItemDownloadHandler and a progress listener that reach back into its button, adapter and
 * callbackHandler.
 */
package ad.offer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.framework.file.FdProgressListener;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidFileUtil;
import android.framework.util.DimensionUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.framework.util.UrlUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.db.model.InstallRecord;
import app.ad.db.service.InstallService;

import com.juyuan.sc.AppConnect;

final class OfferItemView extends LinearLayout {
	/**
	 * Gives the download handler the shared notifier and the activity used for toasts.
	 */
	final OfferAdapter adapter;
	Button downloadButton;
	/**
	 * The constructor replaces this with 48 dp converted to pixels, and bind uses it as the icon
	 * bitmap size.
	 */
	int iconSize = 48;
	Context context;
	/**
	 * Receives the code 104 message that ItemDownloadHandler sends when a download completes.
	 */
	Handler callbackHandler;
	/**
	 * Initializers run after super(context) but before the rest of the constructor, so the handler
	 * is created while adapter and callbackHandler are still unset. It only reads them later, when
	 * messages arrive.
	 */
	Handler downloadHandler = new ItemDownloadHandler(this);
	FdProgressListener progressListener = new ItemDownloadProgressListener(this);

	public OfferItemView(OfferAdapter itemAdapter, Context context, Handler callbackHandler) {
		super(context);
		adapter = itemAdapter;
		this.context = context;
		this.callbackHandler = callbackHandler;
		this.setOrientation(HORIZONTAL);
		iconSize = DimensionUtil.dip2px(context, 48);

		// density scales the dp sizes below; for example, at density 2.0 the 75 dp icon frame is
		// 150 px. The setMargins values are raw pixels and are not scaled.
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout childHorizontalLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams childLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		childHorizontalLayout.setLayoutParams(childLayoutParam);
		// light grey background, white while pressed or selected
		StateListDrawable backgroundSelector = new StateListDrawable();
		ColorDrawable normalColor = new ColorDrawable(Color.parseColor("#F2F2F2"));
		ColorDrawable pressedColor = new ColorDrawable(Color.parseColor("#FFFFFF"));
		// A StateListDrawable uses the first state set that matches, so the specific states must
		// be added first.
		backgroundSelector.addState(new int[] { android.R.attr.state_selected }, pressedColor);
		backgroundSelector.addState(new int[] { android.R.attr.state_pressed }, pressedColor);
		// The empty state set matches every state and acts as the fallback. If it were added
		// earlier, it would hide the white pressed and selected colour.
		backgroundSelector.addState(new int[0], normalColor);
		childHorizontalLayout.setBackgroundDrawable(backgroundSelector);
		childHorizontalLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout imgLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams imgLayoutParam = new LinearLayout.LayoutParams(Math.round(75 * density), Math.round(75 * density));
		imgLayoutParam.setMargins(5, 5, 5, 5);
		imgLayout.setLayoutParams(imgLayoutParam);
		imgLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		iconView = new ImageView(this.getContext());
		LinearLayout.LayoutParams iconLayoutParam = new LinearLayout.LayoutParams(Math.round(65 * density), Math.round(65 * density));
		iconView.setLayoutParams(iconLayoutParam);
		imgLayout.addView(iconView);
		childHorizontalLayout.addView(imgLayout);

		// 文字描述DIV START
		LinearLayout descLayout = new LinearLayout(this.getContext());
		// Weight 1 lets the text column take whatever width the icon frame and the button leave.
		LinearLayout.LayoutParams descLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT, 1);
		descLayoutParam.setMargins(5, 0, 0, 0);
		descLayout.setLayoutParams(descLayoutParam);
		descLayout.setGravity(Gravity.CENTER_VERTICAL);
		descLayout.setOrientation(VERTICAL);

		LinearLayout logoLayout = new LinearLayout(this.getContext());
		logoLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		logoLayout.setGravity(Gravity.CENTER_VERTICAL);
		ImageView imgOfficial = new ImageView(this.getContext());
		LinearLayout.LayoutParams officialParam = new LinearLayout.LayoutParams(Math.round(25 * density), Math.round(25 * density));
		imgOfficial.setLayoutParams(officialParam);
		imgOfficial.setImageDrawable(AssetDrawables.getDrawable(this.getContext(), "offer_official_icon.png"));

		ImageView img360 = new ImageView(this.getContext());
		LinearLayout.LayoutParams img360Param = new LinearLayout.LayoutParams(Math.round(20 * density), Math.round(20 * density));
		img360.setLayoutParams(img360Param);
		img360.setImageDrawable(AssetDrawables.getDrawable(this.getContext(), "offer_360_icon.png"));
		sourceText = new TextView(this.getContext());
		LinearLayout.LayoutParams sourceTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sourceTextParam.setMargins(5, 0, 0, 0);

		sourceText.setLayoutParams(sourceTextParam);
		// The first byte of #AARRGGBB is alpha, so #90000000 and #50000000 are semi-transparent
		// black.
		sourceText.setTextColor(Color.parseColor("#90000000"));
		sourceText.setTextSize(13);
		logoLayout.addView(imgOfficial);
		logoLayout.addView(img360);
		logoLayout.addView(sourceText);
		descLayout.addView(logoLayout);

		LinearLayout scoreLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams scoreLayoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		scoreLayoutParam.setMargins(0, 0, 0, 0);
		scoreLayout.setLayoutParams(scoreLayoutParam);
		scoreLayout.setGravity(Gravity.CENTER_VERTICAL);

		countText = new TextView(this.getContext());
		LinearLayout.LayoutParams countTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		countText.setLayoutParams(countTextParam);
		countText.setTextColor(Color.parseColor("#50000000"));
		countText.setTextSize(11);
		scoreLayout.addView(countText);

		priceText = new TextView(this.getContext());
		LinearLayout.LayoutParams priceTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		priceTextParam.setMargins(5, 0, 0, 0);
		priceText.setLayoutParams(priceTextParam);
		priceText.setTextColor(Color.RED);
		priceText.setTextSize(13);
		scoreLayout.addView(priceText);

		ratingText = new TextView(this.getContext());
		LinearLayout.LayoutParams ratingTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ratingTextParam.setMargins(5, 0, 0, 0);
		ratingText.setLayoutParams(ratingTextParam);
		ratingText.setTextColor(Color.parseColor("#50000000"));
		ratingText.setTextSize(11);

		scoreLayout.addView(ratingText);

		ImageView leftIcon = new ImageView(this.getContext());
		// A 1 dp by 15 dp image placed between ratingText and sizeText.
		LinearLayout.LayoutParams leftIconParam = new LinearLayout.LayoutParams(Math.round(1 * density), Math.round(15 * density));
		leftIconParam.setMargins(5, 0, 0, 0);
		leftIcon.setLayoutParams(leftIconParam);
		leftIcon.setImageDrawable(AssetDrawables.getDrawable(this.getContext(), "offer_dividler_vir.png"));

		scoreLayout.addView(leftIcon);

		sizeText = new TextView(this.getContext());
		LinearLayout.LayoutParams sizeTextParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sizeTextParam.setMargins(5, 0, 0, 0);
		sizeText.setLayoutParams(sizeTextParam);
		sizeText.setTextColor(Color.parseColor("#50000000"));
		sizeText.setTextSize(11);
		scoreLayout.addView(sizeText);

		descLayout.addView(scoreLayout);

		LinearLayout appDescLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams appDescParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		appDescParam.setMargins(0, 0, 0, 0);
		appDescLayout.setLayoutParams(appDescParam);
		appDescLayout.setGravity(Gravity.CENTER_VERTICAL);
		appDescLayout.setOrientation(VERTICAL);

		descText = new TextView(this.getContext());
		descText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		descText.setTextColor(Color.parseColor("#50000000"));
		descText.setTextSize(11);
		appDescLayout.addView(descText);
		descLayout.addView(appDescLayout);
		childHorizontalLayout.addView(descLayout);
		// 文字描述DIV END

		// 按钮DIV START
		LinearLayout buttonLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		buttonLayoutParam.setMargins(5, 5, 5, 5);
		buttonLayout.setLayoutParams(buttonLayoutParam);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		buttonLayout.setOrientation(VERTICAL);

		downloadButton = new Button(this.getContext());
		LinearLayout.LayoutParams downloadButtonParam = new LinearLayout.LayoutParams(Math.round(100 * density), Math.round(40 * density));
		downloadButton.setLayoutParams(downloadButtonParam);
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setTextSize(15);
		downloadButton.setText("免费下载");
		downloadButton.setBackgroundDrawable(DrawableSelectors.getNinePatchSelector(this.getContext(), "offerdetail_download_normal.9.png",
				"offerdetail_download_press.9.png"));
		buttonLayout.addView(downloadButton);

		installCountText = new TextView(this.getContext());
		LinearLayout.LayoutParams installCountParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		installCountParam.setMargins(0, 3, 0, 0);
		installCountText.setLayoutParams(installCountParam);
		installCountText.setTextColor(Color.parseColor("#50000000"));
		installCountText.setTextSize(10);
		buttonLayout.addView(installCountText);
		childHorizontalLayout.addView(buttonLayout);
		// 按钮DIV END
		this.addView(childHorizontalLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	private ImageView iconView;
	private TextView sourceText;
	private TextView countText;
	private TextView priceText;
	private TextView ratingText;
	private TextView sizeText;
	private TextView descText;
	private TextView installCountText;

	/**
	 * All per-offer state is set here rather than in the constructor, because the adapter reuses
	 * one row for different offers. Replacing the click listener on each call keeps a recycled row
	 * from acting on its previous offer.
	 */
	public final void bind(AdItem offer) {
		String iconPath = DownloadNotifier.getIconPath(this.context, offer.getAdId());
		final String iconUrl = UrlUtil.getAbsoluteUrl(offer.getAdvertiser(), offer.getIconPath());
		// The icon is requested as a square of iconSize. It uses the local path DownloadNotifier
		// gives for the adId and a URL resolved from the advertiser value and the icon path.
		// ImageRetryCallback gets the same local path.
		AndroidBitMapUrlLoadUtil.loadBitmap(context, iconView, iconSize, iconSize, iconPath, iconUrl, new ImageRetryCallback(this, iconPath));

		sourceText.setText(offer.getTitle());
		descText.setText(offer.getText());
		countText.setText(String.valueOf(offer.getAction()) + "送");
		priceText.setText(String.valueOf(offer.getScore()));
		ratingText.setText(String.valueOf(OfferManager.getCurrencyName()));

		// The install figure depends on file size alone: 100 divided by the square root of the
		// size in millions of bytes. For example, 4,000,000 bytes gives 100/2 = 50.0 and
		// 25,000,000 gives 20.0.
		float downCount = (float) (100.0 / Math.sqrt((long) offer.getFileSize() / 1000000f));
		// Rounds to one decimal: 33.333 becomes Math.round(333.33) = 333, then 33.3.
		downCount = (float) (Math.round(downCount * 10) / 10f);
		sizeText.setText(String.valueOf(FileUtil.getFileSizeDesc(offer.getFileSize())));
		installCountText.setText(String.valueOf(downCount) + "万人安装");
		// A focusable button inside a list row takes focus away from the row, which keeps row
		// clicks from reaching the list. Turning focus off leaves both the button and the row
		// clickable.
		downloadButton.setFocusable(false);
		downloadButton.setOnClickListener(new ItemDownloadClickListener(this, offer));
	}

	/**
	 * The steps run in order: delete a file named after the offer title, ask AppConnect to
	 * download the offer and record the start. It then listens for installs and creates the
	 * install record if needed.
	 */
	public final void installApk(AdItem offer) {
		FileUtil.delete(AndroidFileUtil.getSdcardPathFileName("download/" + offer.getTitle() + ".apk"));
		AppConnect.getInstance(this.context).downloadAd(this.context, offer.getAdId());
		OfferTaskPoster.startAdDownload(this.context, offer.getPackageName());

		// Each call registers a new receiver on the view's context, passing it this row and the
		// offer.
		PackageAddedReceiver receiver = new PackageAddedReceiver(this, offer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a package: URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");
		getContext().registerReceiver(receiver, filter);
		InstallService tbAdInstallService = new InstallService(getContext(), DownloadNotifier.getAdIndexPath(getContext()));
		// Looks up a record by package name, so a new one is saved only when none exists yet.
		InstallRecord tbAdInstall = tbAdInstallService.findByPackageName(offer.getPackageName());
		Mylog.d(OfferAdapter.TAG, "installApk---------1---------");
		if (tbAdInstall == null) {
			Mylog.d(OfferAdapter.TAG, "installApk------2------------");
			tbAdInstall = new InstallRecord();
			tbAdInstall.setName(offer.getTitle());
			tbAdInstall.setPackageName(offer.getPackageName());
			// A new record starts as not installed and never opened, with no install or open time.
			tbAdInstall.setHaveInstalled(0);
			tbAdInstall.setInstallTime(null);
			// needAutoOpen is set to 1 only when the offer's award amount is positive. Otherwise
			// this code doesn't set it.
			if (offer.getAwardAmount() > 0) {
				tbAdInstall.setNeedAutoOpen(1);
			}
			tbAdInstall.setLastOpenTime(null);
			tbAdInstall.setOpenTimes(0);
			tbAdInstallService.save(tbAdInstall);
		} else {
			// An existing record is not changed here; its flags are only logged.
			Mylog.d(OfferAdapter.TAG, "installApk-----3------------tbAdInstall.getNeedAutoOpen=" + tbAdInstall.getNeedAutoOpen());
			Mylog.d(OfferAdapter.TAG, "installApk-----3------------tbAdInstall.getHaveInstalled=" + tbAdInstall.getHaveInstalled());
		}
		Mylog.d(OfferAdapter.TAG, "installApk------4------------");
		tbAdInstallService.closeDb();
	}
}
