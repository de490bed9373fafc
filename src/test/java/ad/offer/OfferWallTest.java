/*
 * Robolectric tests that drive the offer wall end to end against a stub HTTP server: the list and
 * detail views, a server offer from download through install to points, an SDK offer, the points
 * table and offer parsing, retrying a failed download, and sizes at ldpi. setUp gives each test a
 * fresh server from AppHost.online and a fresh Connect, and tearDown stops the server. Several
 * checks read static OfferManager fields such as offerAds and totalScore. Two tests switch the
 * proxy to another stub server and switch back in finally, so later steps still reach the main
 * one.
 */
package ad.offer;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DataSetObserver;
import android.framework.util.AndroidFileUtil;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ad.db.model.InstallRecord;
import app.ad.db.service.InstallService;
import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdSettings;
import cn.com.lanrivo.reading.moonbaidu.AppHost;
import cn.com.lanrivo.reading.moonbaidu.ContainerActivity;
import cn.com.lanrivo.reading.moonbaidu.MainActivity;
import stubserver.StubServer;

import static cn.com.lanrivo.reading.moonbaidu.AppHost.find;
import static cn.com.lanrivo.reading.moonbaidu.AppHost.installApp;
import static cn.com.lanrivo.reading.moonbaidu.AppHost.join;
import static cn.com.lanrivo.reading.moonbaidu.AppHost.startMain;
import static cn.com.lanrivo.reading.moonbaidu.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

	/**
	 * Answers the app's requests and records them in requests, which the assertions search.
	 */
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = AppHost.online();
		app = RuntimeEnvironment.getApplication();
		AppHost.freshConnect();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void wallListsServerAndSdkOffersAndShowsOneInDetail() throws Exception {
		MainActivity main = startMain();
		// Starting MainActivity sets AdSettings.isActiveOpen to 1 and puts three served offers in
		// OfferManager.offerAds as a JSON array.
		assertEquals(1, AdSettings.isActiveOpen);
		assertEquals(3, new JSONArray(OfferManager.offerAds).length());

		ContainerActivity wall = openWall(main);
		OfferListView view = find(wall.getWindow().getDecorView(), OfferListView.class);
		ListView list = find(view, ListView.class);
		// The header starts with its title and the score, still 0 because nothing has been earned.
		assertEquals(Arrays.asList("精品推荐", "0"), texts(view.getChildAt(0)).subList(0, 2));
		// Five rows from three served offers; pointsPerPackageAndTheOfferListFromTheServer shows
		// parseOfferAds adding two more.
		assertEquals(5, list.getChildCount());
		// Row texts in order: name, action, points, unit, size, description, button label and
		// install count.
		assertEquals(Arrays.asList("示例记事本", "安装送", "35", "积分", "1KB", "随手记下要做的事", "免费下载", "2959.2万人安装"),
				texts(list.getChildAt(0)));
		assertEquals("示例计算器", texts(list.getChildAt(1)).get(0));
		assertEquals("示例天气", texts(list.getChildAt(2)).get(0));
		assertEquals(Arrays.asList("示例阅读器", "打开送", "35", "积分", "1.72MB", "打开即送积分", "免费下载", "74.5万人安装"),
				texts(list.getChildAt(3)));
		assertEquals("示例相册", texts(list.getChildAt(4)).get(0));
		ImageView icon = find(list.getChildAt(0), ImageView.class);
		// Icons arrive asynchronously, so waitFor polls instead of checking at once.
		assertTrue(AppHost.waitFor(() -> icon.getDrawable() != null));
		boolean[] refreshed = new boolean[1];
		// The observer proves that refreshData notifies the adapter's observers; the flag is an
		// array so the anonymous class can set it.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshed[0] = true;
			}
		});
		view.refreshData();
		assertTrue(refreshed[0]);

		// An item click opens the detail dialog; idle(10) lets the posted work run first.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppHost.idle(10);
		Dialog dialog = ShadowDialog.getLatestDialog();
		OfferDetailView detail = find(dialog.getWindow().getDecorView(), OfferDetailView.class);
		assertEquals(Arrays.asList("示例记事本", "示例记事本", "1KB", "版本号:", "1.0.2", "下载热度:", "2959.2万",
				"通过360安全卫士检测", "试用三分钟后获得35积分", "    占位应用：一个简单的记事本。", "免费下载"), texts(detail));
		assertTrue(find(find(detail, ScrollView.class), ImageView.class).getDrawable() != null);
		ViewGroup shots = (ViewGroup) find(detail, HorizontalScrollView.class).getChildAt(0);
		// Two screenshots; only the second is waited for, because images load asynchronously.
		assertEquals(2, shots.getChildCount());
		assertTrue(AppHost.waitFor(() -> ((ImageView) shots.getChildAt(1)).getDrawable() != null));
		// The detail's first ImageView closes the dialog.
		find(detail, ImageView.class).performClick();
		AppHost.idle(10);
		assertFalse(dialog.isShowing());
		join("FdService-1001");

		// The first ImageView in the wall's view finishes the activity.
		find(view, ImageView.class).performClick();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void serverOfferDownloadsInstallsOpensAndEarnsItsPoints() throws Exception {
		MainActivity main = startMain();
		ContainerActivity wall = openWall(main);
		ListView list = find(wall.getWindow().getDecorView(), ListView.class);
		// Row 1 is the calculator offer; its button starts the download and shows the preparing
		// toast at once.
		find(list.getChildAt(1), Button.class).performClick();
		assertEquals("正在准备下载", ShadowToast.getTextOfLatestToast());
		Intent[] install = new Intent[1];
		// The installer intent is the next started activity, caught inside the lambda through the
		// array.
		assertTrue(AppHost.waitFor(() -> (install[0] = shadowOf(wall).getNextStartedActivity()) != null));
		assertEquals("示例计算器下载成功,可放心安装", ShadowToast.getTextOfLatestToast());
		// The APK is saved in the app's download storage folder as calc.apk and is 2142 bytes
		// long.
		File apk = new File(AndroidFileUtil.getStorageFileAbPath(app, "download"), "calc.apk");
		assertEquals(Uri.fromFile(apk), install[0].getData());
		assertEquals(2142, apk.length());
		NotificationManager notifications = (NotificationManager) app.getSystemService("notification");
		assertEquals("点击安装", shadowOf(shadowOf(notifications).getNotification(1003)).getContentText().toString());
		// Before the install, notification 1003 offers to install and the install record says not
		// installed.
		assertEquals(0, record("com.example.offers.calc").getHaveInstalled());

		// installApp simulates the package arriving. The wall then opens the app, marks the record
		// installed, clears notification 1003 and adds 50 points.
		installApp("com.example.offers.calc");
		AppHost.idle(10);
		assertEquals("com.example.offers.calc", shadowOf(wall).getNextStartedActivity().getPackage());
		assertEquals(1, record("com.example.offers.calc").getHaveInstalled());
		assertNull(shadowOf(notifications).getNotification(1003));
		assertEquals(50, OfferManager.totalScore);
		// The wall finishes only after a delay: still open after 10 ms of idle time, finishing
		// after 5000 more.
		assertFalse(wall.isFinishing());
		AppHost.idle(5000);
		assertTrue(wall.isFinishing());
		// Opening the same offer again leaves the score at 50, so each offer pays once.
		find(wall.getWindow().getDecorView(), OfferListView.class).openApk("1003");
		assertEquals(50, OfferManager.totalScore);
		// The score report must reach the server with this exact query; imei is null in this
		// environment.
		assertTrue(AppHost.waitFor(() -> server.requests.contains(
				"www.adserver.example/android/mali/addAppOfferScore.do?appNameEn=moonbaidu&marketCode=myapk&imei=null&score=50&adId=100&adCode=selfAd")));
		assertTrue(requested("adInstallEnd.do?packageName=com.example.offers.calc"));

		// A newly opened wall shows the earned 50 in its header.
		assertEquals("50", texts(find(openWall(main).getWindow().getDecorView(), OfferListView.class)).get(1));
	}

	@Test
	public void sdkOfferHandsTheDownloadToTheSdkAndEarnsItsPointsOnInstall() throws Exception {
		MainActivity main = startMain();
		ListView list = find(openWall(main).getWindow().getDecorView(), ListView.class);
		// Row 4 is the album offer; its button hands the download on, and a down-begin report
		// follows.
		find(list.getChildAt(4), Button.class).performClick();
		assertEquals(0, record("com.example.sdkads.album").getHaveInstalled());
		assertTrue(AppHost.waitFor(() -> requested("adDownBegin.do?packageName=com.example.sdkads.album")));

		// Installing it adds 40 points and marks the record installed.
		installApp("com.example.sdkads.album");
		AppHost.idle(10);
		assertEquals(1, record("com.example.sdkads.album").getHaveInstalled());
		assertEquals(40, OfferManager.totalScore);
		assertTrue(AppHost.waitFor(() -> requested("adInstallEnd.do?packageName=com.example.sdkads.album")));

		// A reopened wall drops the installed offer: four rows, with the reader still at row 3.
		ListView again = find(openWall(main).getWindow().getDecorView(), ListView.class);
		assertEquals(4, again.getChildCount());
		assertEquals("示例阅读器", texts(again.getChildAt(3)).get(0));
	}

	@Test
	public void pointsPerPackageAndTheOfferListFromTheServer() throws Exception {
		// Exact points for sample packages. They pin the calculator's output, including a name
		// that differs from the calc package only by a dot and still gives 50.
		assertEquals(35, PointsCalculator.getPointsForPackage("com.example.offers.notes"));
		assertEquals(50, PointsCalculator.getPointsForPackage("com.example.offers.calc"));
		assertEquals(50, PointsCalculator.getPointsForPackage("com.example.offerscalc"));
		assertEquals(45, PointsCalculator.getPointsForPackage("com.b"));
		assertEquals(30, PointsCalculator.getPointsForPackage("com.ab"));

		// Creating Connect starts the offer fetch, and the fetch is joined before offerAds is
		// read.
		Connect.getInstance(app, "YOUR_APP_ID", "myapk", "积分");
		join("getOfferAdsRunnable");
		String served = OfferManager.offerAds;
		List offers = OfferManager.parseOfferAds(app);
		// Five parsed offers from three served ones; the first has type 100 and the last has type
		// 1.
		assertEquals(5, offers.size());
		AdItem notes = (AdItem) offers.get(0);
		assertEquals(100, notes.getType());
		assertEquals(35, notes.getScore());
		assertEquals(30, notes.getAwardAmount());
		assertEquals(1142, notes.getFileSize());
		assertEquals("upload/adapk/notes.apk", notes.getApkFileName());
		assertEquals(1, ((AdItem) offers.get(4)).getType());

		// A second stub server answers from a temporary folder, with the getOfferAds.do answer
		// file placed under its host and path.
		Path data = Files.createTempDirectory("offers");
		Path answer = data.resolve("www.adserver.example/android/getOfferAds.do");
		Files.createDirectories(answer.getParent());
		StubServer other = StubServer.start(data.toString());
		try {
			other.useAsProxy();
			// An HTML body is not accepted, so offerAds keeps the earlier JSON.
			Files.write(answer, "<html>busy</html>".getBytes("UTF-8"));
			new OfferAdsFetcher(null, app).run();
			assertEquals(served, OfferManager.offerAds);
			// A JSON answer with flag false clears offerAds to the empty string, and parsing then
			// yields only the two other offers.
			Files.write(answer, "{\"flag\":false}".getBytes("UTF-8"));
			new OfferAdsFetcher(null, app).run();
			assertEquals("", OfferManager.offerAds);
			assertEquals(2, OfferManager.parseOfferAds(app).size());
		} finally {
			// The main server becomes the proxy again even when an assertion fails, so the rest of
			// the test and tearDown use it.
			other.stop();
			server.useAsProxy();
		}

		// Without the ao field the award amount defaults to 0 instead of failing the parse.
		OfferManager.offerAds = served.replace(",\"ao\":30", "");
		assertEquals(0, ((AdItem) OfferManager.parseOfferAds(app).get(0)).getAwardAmount());
		// Renaming pn makes the whole parse return null, and so does text that is not JSON.
		OfferManager.offerAds = served.replace("\"pn\"", "\"package\"");
		assertNull(OfferManager.parseOfferAds(app));
		OfferManager.offerAds = "not json";
		assertNull(OfferManager.parseOfferAds(app));
	}

	@Test
	public void aFailedDownloadCanBeStartedAgain() throws Exception {
		ListView list = find(openWall(startMain()).getWindow().getDecorView(), ListView.class);
		// Opens the detail for row 1, the calculator offer.
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppHost.idle(10);
		OfferDetailView detail = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), OfferDetailView.class);
		// A stub server on an empty folder has nothing to serve, so the download fails.
		StubServer empty = StubServer.start(Files.createTempDirectory("none").toString());
		try {
			empty.useAsProxy();
			detail.downloadButton.performClick();
			join("FdService-1003");
			AppHost.idle(10);
			// After the failure the button shows the error and cancel label.
			assertEquals("出错了 取消", detail.downloadButton.getText().toString());
		} finally {
			empty.stop();
			server.useAsProxy();
		}
		// With the main server back, the same button downloads successfully, so the failed attempt
		// does not block a new one.
		detail.downloadButton.performClick();
		assertTrue(AppHost.waitFor(() -> "示例计算器下载成功,可放心安装".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void sizesFollowAFractionalDensity() throws Exception {
		OfferListView view = find(openWall(startMain()).getWindow().getDecorView(), OfferListView.class);
		assertEquals(45, ((ViewGroup) view.getChildAt(0)).getChildAt(0).getLayoutParams().height);
		ListView list = find(view, ListView.class);
		assertEquals(30, find(list.getChildAt(0), Button.class).getLayoutParams().height);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppHost.idle(10);
		OfferDetailView detail = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), OfferDetailView.class);
		assertEquals(38, ((ViewGroup) detail.getChildAt(0)).getChildAt(0).getLayoutParams().height);
	}

	private static ContainerActivity openWall(MainActivity main) {
		// showOffers only starts an intent. The test builds ContainerActivity from that intent and
		// runs it through setup so its views exist.
		Connect.getInstance(main).showOffers(main);
		return Robolectric.buildActivity(ContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private InstallRecord record(String packageName) {
		// Opens the install database at the ad index path, reads one record and closes the
		// database before returning the record.
		InstallService service = new InstallService(app, DownloadNotifier.getAdIndexPath(app));
		InstallRecord record = service.findByPackageName(packageName);
		service.closeDb();
		return record;
	}

	private boolean requested(String part) {
		// Iteration holds the list's lock, since server threads may add requests while the test
		// reads.
		synchronized (server.requests) {
			for (String request : server.requests) {
				// Only requests that carry this app's market code myapk count.
				if (request.contains(part) && request.contains("marketCode=myapk")) {
					return true;
				}
			}
		}
		return false;
	}
}
