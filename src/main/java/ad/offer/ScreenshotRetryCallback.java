/*
 * Handles screenshot load results for an offer detail view: a failed load from the cache server is
 * retried against another host, and a successful load shows the stored bitmap.
 */
package ad.offer;

import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidBitMapUrlLoadUtil.ImageCallback;
import android.widget.ImageView;

final class ScreenshotRetryCallback implements ImageCallback
{
	private final String key;
	private OfferDetailView owner;

	ScreenshotRetryCallback(final OfferDetailView  detailView,
			final String key)
	{
		this.owner = detailView;
		this.key = key;
	}

	@Override
	public final void imageLoadError(ImageView imageView, String url)
	{
		// Matches only when the cache server appears after position 0, as in a URL with a scheme
		// prefix; other failures are ignored.
		if (url.indexOf(OfferManager.getCacheServer()) > 0)
		{
			// retry the image from the fallback server
			String fallbackUrl = url.replaceFirst(OfferManager.getCacheServer(), "www.offers.example");

			// Reloads at screenshotWidth on both sides under the same key.
			AndroidBitMapUrlLoadUtil.loadBitmap(owner.getContext(),
					imageView, owner.screenshotWidth,
					owner.screenshotWidth, key, fallbackUrl, new ImageSuccessCallback(this));

		}
	}

	@Override
	public final void imageLoadSucc(ImageView imageView, String imageKey)
	{
		if (imageView != null)
		{
			// The bitmap is looked up by imageKey rather than passed in.
			imageView.setImageBitmap(AndroidBitMapUrlLoadUtil
					.getBitmap(imageKey));
		}
	}
}
