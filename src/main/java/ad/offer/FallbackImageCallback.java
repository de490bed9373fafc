/*
 * Image-load callback that, once a file has loaded, reads it as a bitmap and shows it in the
 * target view; a failed load changes nothing.
 */
package ad.offer;

import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class FallbackImageCallback implements AndroidBitMapUrlLoadUtil.ImageCallback {
	FallbackImageCallback(ImageRetryCallback imageRetryCallback) {

	}

	@Override
	public final void imageLoadSucc(ImageView iv, String filename) {
		// A null view is skipped, so nothing is loaded.
		if (iv != null) {
			Bitmap bitmap = AndroidBitMapUrlLoadUtil.getBitmap(filename);
			iv.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void imageLoadError(ImageView iv, String filename) {
	}

}
