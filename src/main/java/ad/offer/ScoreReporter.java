/*
 * Runnable that sends a score award to the ad server with app name, market code, IMEI, score, ad
 * id and ad code. Unlike the other reporters it does not reload the config, so it uses marketCode
 * as currently held in memory.
 */
package ad.offer;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;

final class ScoreReporter implements Runnable
{
  private final Context context;
  private final int score;
  private final int adId;
  private final String adCode;

  ScoreReporter(Context context, int score, int adId, String adCode)
  {
    this.context = context;
    this.score = score;
    this.adId = adId;
    this.adCode = adCode;
  }

  public final void run()
  {
    String url = "http://www.adserver.example/android/mali/addAppOfferScore.do?appNameEn=" + AndroidManifestUtil.getAppNameEn(this.context) + "&marketCode=" + OfferManager.marketCode + "&imei=" + AndroidUtil.getIMEI(this.context) + "&score=" + this.score + "&adId=" + this.adId + "&adCode=" + this.adCode;
    FileDownUtil.getHttpContent(url);
  }
}
