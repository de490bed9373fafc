/*
 * Image-load callback that, once a URL's image has loaded, takes that bitmap from the loader's
 * cache and sets it on the target view; null views are skipped.
 */
package ad.offer;

import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageLoadCallback implements  AndroidBitMapUrlLoadUtil.ImageCallback {
	
	ImageLoadCallback(RetryImageLoadCallback host) {
	}
	
	@Override
	public final void imageLoadError(ImageView imageView,String url) {
		
	}

	@Override
	public final void imageLoadSucc(ImageView imageView,String url) {
		if(imageView!=null){
			Bitmap bitmap=AndroidBitMapUrlLoadUtil.getBitmap(url);
			imageView.setImageBitmap(bitmap);	
		}
	}

}
