/*
 * Runnable that reports an offer-open event to the ad server. It sends host app name, saved market
 * code, IMEI and version code in the URL, and discards the response.
 */
package ad.offer;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;

final class OfferOpenReporter implements Runnable
{
  private final Context context;

  OfferOpenReporter(Context context)
  {
    this.context = context;
  }

  public final void run()
  {
    OfferManager.loadConfig(this.context);
    String url = "http://www.adserver.example/android/appOfferOpenOfferTip.do?appNameEn=" + AndroidManifestUtil.getAppNameEn(this.context) + "&marketCode=" + OfferManager.marketCode + "&imei=" + AndroidUtil.getIMEI(this.context) + "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(this.context);
    FileDownUtil.getHttpContent(url);
  }
}
