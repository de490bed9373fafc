/*
 * Alert dialog that shows one offer's detail view, built from the activity, handler and ad passed
 * to the constructor. The content view is created only in onCreate, which runs when the dialog is
 * first shown, and the window is then centered, dimmed behind and sized to the screen.
 */
package ad.offer;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class OfferDetailDialog extends AlertDialog {

	private static final String tag = OfferDetailDialog.class.getSimpleName();
	private Activity activity;
	private OfferDetailView contentView;
	private OfferHandler handler;
	private AdItem offerAd;

	public OfferDetailDialog(Activity activity, OfferHandler handler,
			AdItem offerAd) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		this.offerAd = offerAd;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = new OfferDetailView(activity, handler, offerAd);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		wlp.alpha = 1.0f;
		wlp.dimAmount = 0.8f;
		wlp.gravity = Gravity.CENTER;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sized to 90% of each screen dimension in pixels; for example, a 1080x1920 display gives
		// a 972x1728 dialog.
		wlp.width = (int) (dm.widthPixels * 0.90f);
		wlp.height = (int) (dm.heightPixels * 0.90f);
		window.setAttributes(wlp);
	}

	@Override
	public void show() {
		super.show();
	}

}
