/*
 * Runnable that tells the ad server an ad package finished installing. It reloads the config for
 * the market code and sends package name, app name, IMEI, version code and SDK level.
 */
package ad.offer;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.os.Build;

final class InstallEndReporter implements Runnable
{
  private final Context context;
  private final String packageName;

  InstallEndReporter(Context context, String packageName)
  {
    this.context = context;
    this.packageName = packageName;
  }

  public final void run()
  {
    OfferManager.loadConfig(this.context);
    String url = "http://www.adserver.example/android/adInstallEnd.do?packageName=" + this.packageName + "&appNameEn=" + AndroidManifestUtil.getAppNameEn(this.context) + "&marketCode=" + OfferManager.marketCode + "&imei=" + AndroidUtil.getIMEI(this.context) + "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(this.context) + "&sdk=" + Build.VERSION.SDK;
    FileDownUtil.getHttpContent(url);
  }
}
