/*
 * Image callback that retries a failed load from a fallback host and, on success, shows the cached
 * bitmap for the given key.
 */
package ad.offer;

import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidBitMapUrlLoadUtil.ImageCallback;
import android.widget.ImageView;

final class RetryImageLoadCallback implements ImageCallback
{
	private final String key;
	private OfferDetailView  owner;

	RetryImageLoadCallback(final OfferDetailView  detailView,
			final String key)
	{
		this.owner = detailView;
		this.key = key;
	}

	@Override
	public final void imageLoadError(final ImageView imageView, String url)
	{
		if (url.indexOf(OfferManager.getCacheServer()) > 0)
		{
			// retry the image from the fallback server
			String fallbackUrl = url.replaceFirst(OfferManager.getCacheServer(), "www.offers.example");
			
			AndroidBitMapUrlLoadUtil.loadBitmap(owner.getContext(),
					imageView, owner.iconWidth, owner.iconHeight, this.key,
					fallbackUrl, new ImageLoadCallback(this));
		}
	}

	@Override
	public final void imageLoadSucc(ImageView imageView, String imageKey)
	{
		if (imageView != null)
		{
			imageView.setImageBitmap(AndroidBitMapUrlLoadUtil
					.getBitmap(imageKey));
		}
	}
}
