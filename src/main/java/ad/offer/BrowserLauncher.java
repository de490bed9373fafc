/*
 * Runnable that opens a URL from OfferUrlHelper.getRandomOfferUrl in one fixed browser activity.
 */
package ad.offer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class BrowserLauncher implements Runnable
{
  private final Context context;

  BrowserLauncher(Context context)
  {
    this.context = context;
  }

  public final void run()
  {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(OfferUrlHelper.getRandomOfferUrl(this.context)));
    intent.setClassName("com.oupeng.mini.android", "com.opera.mini.android.Browser");
    // NEW_TASK is needed because the stored context need not be an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    this.context.startActivity(intent);
  }
}
