/*
 * Covers the points rules that gate reading. With too few points a row tap opens a dialog instead
 * of the article. Points are earned by installing offers from the wall, and spending 80 grants
 * VIP. setUp clears the Connect and OfferManager statics, so every test starts at zero points. The
 * spend test traces its numbers through OfferManager.totalScore and the config saved from it.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ad.offer.Connect;
import ad.offer.MWNotifier;
import ad.offer.OfferListView;
import ad.offer.OfferManager;
import cn.com.lanrivo.reading.moonbaidu.adapter.MainListAdapter;
import cn.com.lanrivo.reading.moonbaidu.topic.FirstDialog;
import stubserver.StubServer;

import static cn.com.lanrivo.reading.moonbaidu.AppHost.find;
import static cn.com.lanrivo.reading.moonbaidu.AppHost.installApp;
import static cn.com.lanrivo.reading.moonbaidu.AppHost.join;
import static cn.com.lanrivo.reading.moonbaidu.AppHost.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/**
	 * The tests compare whole descriptions, built as the current points followed by this text.
	 */
	private static final String RULE = "，获取百科VIP权限所需积分为80分.感谢您对我们的支持！";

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
	public void rowTapWithoutVipShowsThePointsAndVipNeeds80() throws Exception {
		MainActivity main = startMain();
		FirstDialog dialog = tapRow(main);
		// Without VIP, the tap starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("当前积分是：0" + RULE, dialog.descTextView.getText().toString());

		dialog.getVipBtn.performClick();
		AppHost.idle(10);
		// 0 points against a cost of 80 is refused with a toast, and the dialog stays open.
		assertEquals("当前积分为0，需要消耗80，积分不够", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.dialogThis.isShowing());
		assertFalse(isVip());

		// the answer of a points source that fails
		Constructor<?> notifier = Class.forName("cn.com.lanrivo.reading.moonbaidu.adapter.PointsNotifier")
				.getDeclaredConstructor(MainListAdapter.class);
		// The class is reached by name with setAccessible. Calling its failure answer directly
		// produces the toast without needing a failing server.
		notifier.setAccessible(true);
		((MWNotifier) notifier.newInstance(main.mainListAdapter)).getAdPointsFailed("offline");
		AppHost.idle(10);
		assertEquals("更新积分失败，稍后再试！", ShadowToast.getTextOfLatestToast());

		dialog.getAdBtn.performClick();
		// The earn button opens ContainerActivity and names OfferListView as the view it should
		// host.
		Intent wall = shadowOf(main).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals(OfferListView.class.getName(), wall.getStringExtra("viewClassName"));
	}

	@Test
	public void freshInstallReachesVipOnlyByEarningOnTheWall() throws Exception {
		MainActivity main = startMain();
		ContainerActivity wall = openWall(tapRow(main));
		// Row 1 of the wall opens a detail dialog, whose first button starts the download.
		Dialog detail = offerDetail(wall, 1);
		find(detail.getWindow().getDecorView(), Button.class).performClick();
		Intent[] install = new Intent[1];
		assertTrue(AppHost.waitFor(() -> (install[0] = shadowOf(wall).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		// The detail dialog is closed once the install intent has been sent.
		assertFalse(detail.isShowing());
		// Installing the offer's package credits its points, and the further 5 s of looper time
		// lets the wall finish itself.
		installApp("com.example.offers.calc");
		AppHost.idle(10);
		AppHost.idle(5000);
		assertTrue(wall.isFinishing());

		FirstDialog dialog = tapRow(main);
		// One install earned 50 points.
		assertEquals("当前积分是：50" + RULE, dialog.descTextView.getText().toString());
		ContainerActivity wall2 = openWall(dialog);
		find(offerDetail(wall2, 4).getWindow().getDecorView(), Button.class).performClick();
		// The album package credits 40 more, for 90 in total.
		installApp("com.example.sdkads.album");
		AppHost.idle(10);

		dialog = tapRow(main);
		assertEquals("当前积分是：90" + RULE, dialog.descTextView.getText().toString());
		// 90 points cover the cost of 80, so VIP is stored, the dialog closes, and 90 - 80 = 10
		// remains.
		dialog.getVipBtn.performClick();
		AppHost.idle(10);
		assertEquals("已获取VIP权限，可以阅读全部文章", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.dialogThis.isShowing());
		assertTrue(isVip());
		assertEquals(10, OfferManager.totalScore);

		// With VIP, the same row tap opens the article directly.
		rows(main).getChildAt(0).performClick();
		assertEquals(ZhengWenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void spendingNeedsEnoughPointsAndKeepsTheRest() throws Exception {
		Connect connect = Connect.getInstance(app, "YOUR_APP_ID", "myapk", "积分");
		join("getOfferAdsRunnable");
		List<String> answers = new ArrayList<String>();
		MWNotifier notifier = new MWNotifier() {
			public void getAdPointsFailed(String message) {
				answers.add(message);
			}

			public void getAdPointsSuccess(int points) {
				answers.add("points " + points);
			}

			public void spendAdPointsFailed(String message) {
				answers.add(message);
			}

			public void spendAdPointsSuccess(int spent, int total) {
				answers.add("spent " + spent + " left " + total);
			}
		};
		// The config is saved at 100 and then the in-memory score is set to 0. spendPoints still
		// answers "spent 80 left 20", so it works from the saved value: 100 - 80 = 20.
		OfferManager.totalScore = 100;
		OfferManager.saveConfig(app);
		OfferManager.totalScore = 0;
		connect.spendPoints(app, 80, notifier);
		// A second spend of 80 is more than 20 and fails; spending 0 fails too, with the same
		// message pattern.
		connect.spendPoints(app, 80, notifier);
		connect.spendPoints(app, 0, notifier);
		connect.getPoints(app, notifier);
		// A saved score of -5 is reported as 0 points.
		OfferManager.totalScore = -5;
		OfferManager.saveConfig(app);
		connect.getPoints(app, notifier);
		// Every answer is already in the list without any waiting, so these calls answer on the
		// test thread.
		assertEquals("[spent 80 left 20, 当前积分为20，需要消耗80，积分不够, 当前积分为20，需要消耗0，积分不够, points 20, points 0]",
				answers.toString());
	}

	private static ListView rows(MainActivity main) {
		return (ListView) main.findViewById(R.id.activity_main_ListView);
	}

	/** Taps the first article and answers the points dialog it opens. */
	private static FirstDialog tapRow(MainActivity main) {
		// getChildAt(0) is the first laid-out row, and 10 ms of looper time lets the dialog appear
		// before it is read.
		rows(main).getChildAt(0).performClick();
		AppHost.idle(10);
		// FirstDialog is a view inside the latest dialog's window, found by its type.
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), FirstDialog.class);
	}

	private static ContainerActivity openWall(FirstDialog dialog) {
		dialog.getAdBtn.performClick();
		// The dialog's context is the MainActivity that opened it, and that activity's shadow
		// holds the started intent.
		Intent intent = shadowOf((MainActivity) dialog.context).getNextStartedActivity();
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
	}

	private static Dialog offerDetail(ContainerActivity wall, int row) {
		ListView offers = find(wall.getWindow().getDecorView(), ListView.class);
		// Child index, position and id are all given as row, which holds while the list is
		// unscrolled.
		offers.performItemClick(offers.getChildAt(row), row, row);
		AppHost.idle(10);
		return ShadowDialog.getLatestDialog();
	}

	private boolean isVip() {
		// VIP is the isvip flag in the private preferences named after the package.
		return app.getSharedPreferences(app.getPackageName(), 0).getBoolean("isvip", false);
	}
}
