/*
 * Image-load callback that only shows successful loads, taking the bitmap for the URL from
 * AndroidBitMapUrlLoadUtil; errors are ignored and the constructor argument is not kept.
 */
package ad.offer;

import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.widget.ImageView;

final class ImageSuccessCallback implements AndroidBitMapUrlLoadUtil.ImageCallback
{
  ImageSuccessCallback(ScreenshotRetryCallback owner)
  {
  }

  public final void imageLoadError(ImageView imageView, String url)
  {
  }

  public final void imageLoadSucc(ImageView imageView, String url)
  {
    if (imageView != null)
      imageView.setImageBitmap(AndroidBitMapUrlLoadUtil.getBitmap(url));
  }
}
