/*
 * Image-load callback for an OfferItemView icon. A successful load puts the cached bitmap into the
 * view. A failed load from the cache server is retried once against the main server, with
 * FallbackImageCallback handling the second attempt.
 */
package ad.offer;

import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.widget.ImageView;

final class ImageRetryCallback implements AndroidBitMapUrlLoadUtil.ImageCallback {

	private OfferItemView owner;
	private final String originalUrl;

	ImageRetryCallback(OfferItemView owner, String originalUrl) {
		this.owner = owner;
		this.originalUrl = originalUrl;
	}

	public final void imageLoadError(ImageView imageView, String url) {
		// 从缓存服务器加载失败时改用主服务器重新加载
		if (url.indexOf(OfferManager.getCacheServer()) > 0) {
			// Replaces the first occurrence of the cache host; the retry uses the owner's iconSize
			// for both width and height.
			String rightUrl = url.replaceFirst(OfferManager.getCacheServer(), "www.adserver.example");
			AndroidBitMapUrlLoadUtil.loadBitmap(this.owner.context, imageView, this.owner.iconSize,
					this.owner.iconSize, this.originalUrl, rightUrl, new FallbackImageCallback(this));
		}
	}

	public final void imageLoadSucc(ImageView imageView, String url) {
		if (imageView != null)
			imageView.setImageBitmap(AndroidBitMapUrlLoadUtil.getBitmap(url));
	}
}
