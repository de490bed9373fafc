/*
 * Handles download messages for one OfferItemView row. Code 103 shows the error label and reloads
 * the AdItem whose adId is in msg.obj, then removes its package from OfferAdapter.downloadingAds
 * and its id from FdFactory. Code 102 reloads the AdItem for the adId in the message data and
 * pushes percentage progress through the adapter's notifier. When the download is complete, it
 * clears those records, sends a code 104 copy to the row's callbackHandler and swaps the
 * notification for one that opens the APK installer.
 */
package ad.offer;

import android.content.Intent;
import android.framework.file.FdFactory;
import android.framework.util.AndroidFileUtil;
import android.framework.util.FileUtil;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

final class ItemDownloadHandler extends Handler {
    private OfferItemView offerView;

	ItemDownloadHandler(OfferItemView offerView) { 
		this.offerView = offerView;
	}

    @Override
    final public void handleMessage(Message msg) {
		if (msg.what == 103) { 
			this.offerView.downloadButton.setText("出错了 取消");
			// The adId here comes from msg.obj cast to String, not from the data bundle. If no
			// saved offer is found, both records stay in place.
			AdItem failed = (AdItem) FileUtil.loadFileToObject(DownloadNotifier.getAdPackageDataPath(this.offerView.getContext(), (String) msg.obj));
			if (failed != null) {
				OfferAdapter.downloadingAds.remove(failed.getPackageName());
				FdFactory.remove(Integer.parseInt(failed.getAdId()));
			}
		} else if (msg.what == 102) { 
			String adId = msg.getData().getString("adId"); 
			String xmlDir = DownloadNotifier.getAdPackageDataPath(this.offerView.getContext(), adId);
			int adIdInt = Integer.parseInt(adId); 
			AdItem offer = (AdItem) FileUtil.loadFileToObject(xmlDir);
			if (offer != null) {
				String dir = AndroidFileUtil.getStorageFileAbPath(offerView.context, "download"); 
				int lastPos = offer.getApkFileName().lastIndexOf("/");
				String fileName = offer.getApkFileName().substring(lastPos + 1); 
				String filePath = dir +"/"+ fileName;
				int downSize = msg.getData().getInt("downSize");
				int totalSize = msg.getData().getInt("totalSize");
				if (totalSize > 0) {
					// For example, 1,200,000 of 4,800,000 gives 25. The long product keeps sizes
					// above about 21,474,836 bytes from overflowing int.
					int percentNum = (int) (100L * downSize / totalSize);
					Log.i("adid", Integer.parseInt(msg.getData().getString("adId")) + ">>>>>>>>>>>>>>>>");
					// adapter.notifier is used without a null check, so it must be set before any
					// progress message arrives.
					offerView.adapter.notifier.updateNotification(offer.getTitle(), "下载:" + percentNum + "%", null, Integer.parseInt(msg.getData().getString("adId")));
					if (downSize == totalSize || percentNum == 100) { 
						Message tMsg = new Message(); 
						tMsg.what = 104;
						tMsg.obj = msg.obj; 
						Toast toastMsg = Toast.makeText(offerView.adapter.activity, offer.getTitle() + "下载成功,可放心安装", Toast.LENGTH_SHORT);
						toastMsg.show();
						FdFactory.remove(adIdInt);
						OfferTaskPoster.finishAdDownload(offerView.adapter.activity.getApplicationContext(), offer.getPackageName());
						tMsg.getData().putInt("fdsId", msg.getData().getInt("fdsId"));
						tMsg.getData().putInt("downSize", msg.getData().getInt("downSize"));
						tMsg.getData().putInt("totalSize", msg.getData().getInt("totalSize"));
						tMsg.getData().putString("fileName", msg.getData().getString("fileName"));
						tMsg.getData().putString("adId", msg.getData().getString("adId"));
						this.offerView.callbackHandler.sendMessage(tMsg);
						OfferAdapter.downloadingAds.remove(offer.getPackageName());
						// The intent points at download/<last segment of apkFileName> in app
						// storage. NEW_TASK allows it to start an activity from a context that
						// isn't an activity.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive"); 
						offerView.adapter.notifier.updateNotification(offer.getTitle() + " 下载完成", "点击安装", intent, Integer.parseInt(msg.getData().getString("adId")));
					}
				}
			}
		}
		super.handleMessage(msg);
	}
}
