/*
 * Robolectric tests that drive the main reading screen, its drawer lists, the offline splash and
 * the SlideMenu and Relistviewheader controls, with a stub server started before each test and
 * stopped after it. Each test builds activities with Robolectric and follows the intents they
 * start through open. It reads list rows straight out of the pager's page views through row and
 * text. Favourite counts are read back through DbOpen rather than written as literals, because the
 * first run seeds them with values the test only bounds to 1 to 4. settle stands in for frame
 * drawing, so that scroll and drawer animations finish before the assertions run.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdSettings;
import cn.com.lanrivo.reading.moonbaidu.adapter.MainListAdapter;
import cn.com.lanrivo.reading.moonbaidu.adapter.TitledPagerAdapter;
import cn.com.lanrivo.reading.moonbaidu.adapter.ViewPagerAdapter;
import cn.com.lanrivo.reading.moonbaidu.model.Article;
import cn.com.lanrivo.reading.moonbaidu.model.Comment;
import cn.com.lanrivo.reading.moonbaidu.sindmenu.Relistviewheader;
import cn.com.lanrivo.reading.moonbaidu.sindmenu.SlideMenu;
import cn.com.lanrivo.reading.moonbaidu.sqllite.DbOpen;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, drawer lists, the offline splash and the two custom controls. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Fresh for every test: setUp assigns it and tearDown stops it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.online();
    }

    @After
    public void tearDown() {
        // Runs even when the test body throws, because JUnit always runs @After methods.
        server.stop();
    }

    @Test
    public void mainScreenShowsNameIconTabsAndRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("每日阅读", main.titleView.getText().toString());
        // the icon is cut to its shorter side and drawn inside the 5 px white ring
        Bitmap icon = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.main_img)).getDrawable()).getBitmap();
        // The icon is 96 px wide. The 5 px ring on each side leaves 96 − 2 × 5 = 86 px, so the
        // cropped square is drawn at (5,5) with height 86.
        assertEquals(96, icon.getWidth());
        assertTrue(shadowOf(icon).getDescription().contains("at (5,5) with height=86"));

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Page titles carry two leading spaces, so this compares them exactly, whereas StartTest
        // trims them.
        assertEquals("  自然", pager.getAdapter().getPageTitle(2).toString());
        // 320 px wide, 16 px text: a title beside a cover breaks after 13 characters
        View row = row(main, 0, 1);
        assertEquals("城市里的清晨：一位送奶工的", text(row, R.id.list_adpater_textView1));
        assertEquals("二十年日常", text(row, R.id.list_adpater_textView2));
        assertEquals("日期：2015-03-03", text(row, R.id.list_addapiter_data));
        assertEquals("8", text(row, R.id.list_adaptier_zan));
        // The seeded favourite count is not fixed, so the expected text is read back from the
        // database row for id 102, the article in this row.
        assertEquals("" + favourites(main, 102), text(row, R.id.list_adaptier_shouc));
        ImageView cover = (ImageView) row.findViewById(R.id.list_adapter_image);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The cover is scaled to 72 px wide and shown only because the row's article has an image.
        assertEquals(72, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        assertEquals("纸的旅行", text(row(main, 1, 2), R.id.list_adpater_textView1));

        main.findViewById(R.id.main_img_button).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.id_drawerLayout);
        View menu = main.findViewById(R.id.id_left_menu);
        // The drawer animates open, so isDrawerOpen stays false until the frames have been run.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(menu));
    }

    @Test
    public void backTwiceWithinWindowEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only warns with a toast.
        back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // After 1600 ms the window has lapsed, so the next press counts as a first press again: a
        // second toast and no kill.
        AppHost.idle(1600);
        back(main);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(2, ShadowToast.shownToastCount());
        // This press comes 1000 ms after the previous one, so it falls inside the window and ends
        // the process. The window is therefore longer than 1000 ms and shorter than 1600 ms.
        AppHost.idle(1000);
        back(main);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void firstRunSeedsCountsAndLaterRunsAddOnlyNewIds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DbOpen db = new DbOpen(main);
        // One count row per article id listed below, each seeded with a favourite count from 1 to
        // 4.
        assertEquals(10, db.getAllCountRecords().size());
        for (int id : new int[] {101, 102, 103, 104, 201, 202, 203, 301, 302, 303}) {
            int fav = favourites(main, id);
            assertTrue(fav >= 1 && fav <= 4);
        }
        // Deleting 101 makes it an id the table has not seen before on the next launch.
        db.getWritableDatabase().execSQL("delete from countpingl where cataAi=101");
        Comment kept = new Comment();
        kept.setUserId(102);
        kept.setFavorites(9);
        // Raising 102 to 9 shows whether the next launch keeps existing rows or reseeds them.
        db.updateCountRecordPinl(kept);

        // A second launch runs over the same database. favourites opens its own DbOpen, so main
        // can still be used as the context.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(10, db.getAllCountRecords().size());
        assertEquals(9, favourites(main, 102));
        assertTrue(favourites(main, 101) >= 1);
    }

    @Test
    public void titleSplitsAt14WithoutCoverAndOneCategoryGetsPlainPager() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Article longTitle = new Article();
        longTitle.setArticleId(101);
        longTitle.setTitle("一二三四五六七八九十一二三四五六");
        longTitle.setDate("2015-01-01");
        // The article has no image set, so the row lays out without a cover. The 16-character
        // title then breaks after 14 characters instead of 13, leaving two for the second line.
        View row = new MainListAdapter(main, Arrays.asList(longTitle)).getView(0, null, null);
        assertEquals("一二三四五六七八九十一二三四", text(row, R.id.list_adpater_textView1));
        assertEquals("五六", text(row, R.id.list_adpater_textView2));
        // The cover is INVISIBLE rather than GONE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.list_adapter_image).getVisibility());

        // onRestart rebuilds the pages; with a single category there are no tab titles
        main.leftMenuFragment.groups.subList(1, 3).clear();
        ((List<?>) field(main, "tabTitles")).subList(1, 3).clear();
        // groups and tabTitles were both cut to their first entry so their lengths still match.
        // The full lifecycle pass makes onRestart run.
        controller.pause().stop().restart().start().resume();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // With a single page the pager gets a ViewPagerAdapter instead of a TitledPagerAdapter.
        assertTrue(pager.getAdapter() instanceof ViewPagerAdapter);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void drawerFavouritesListOrNoneScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no favourites yet, the drawer entry opens the empty screen.
        main.findViewById(R.id.left_relativ1).performClick();
        Activity none = open(main, ShoucFailActivity.class);
        none.findViewById(R.id.shouc_book_back).performClick();
        assertTrue(none.isFinishing());

        ZhengWenActivity article = openArticle(main, 0, 1);
        article.findViewById(R.id.reading_add).performClick();
        // Opens the add menu and then marks the article as a favourite. The same drawer entry then
        // opens the list screen, with this article as its only row.
        article.findViewById(R.id.reading_add_shouc).performClick();
        main.findViewById(R.id.left_relativ1).performClick();
        Activity list = open(main, ShoucActivity.class);
        View row = ((ListView) list.findViewById(R.id.shouc_success_book_listview)).getAdapter().getView(0, null, null);
        assertEquals("二十年日常", text(row, R.id.list_adpater_textView2));
        // The favourites list reuses the main row layout, so it shows the same second title line
        // and the same count as the main screen.
        assertEquals("" + favourites(main, 102), text(row, R.id.list_adaptier_shouc));
        assertEquals(1, ((ListView) list.findViewById(R.id.shouc_success_book_listview)).getCount());
        list.findViewById(R.id.shouc_success_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void drawerReadListOrNoneScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing has been read yet, so the empty screen opens.
        main.findViewById(R.id.left_relativ2).performClick();
        Activity none = open(main, ReadFailActivity.class);
        none.findViewById(R.id.read_book_back).performClick();
        assertTrue(none.isFinishing());

        // Opening an article is enough for it to appear as the single entry in the read list.
        openArticle(main, 1, 2);
        main.findViewById(R.id.left_relativ2).performClick();
        Activity list = open(main, ReadBookActivity.class);
        ListView books = (ListView) list.findViewById(R.id.read_success_book_listview);
        assertEquals(1, books.getCount());
        assertEquals("纸的旅行", ((Article) books.getAdapter().getItem(0)).getTitle());
        list.findViewById(R.id.read_success_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void splashOfflineShowsDialogWhoseButtonCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the splash see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShouYeActivity splash = Robolectric.buildActivity(ShouYeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("联网"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted, so that finishing has taken effect before the
        // checks.
        AppHost.idle(0);
        assertTrue(splash.isFinishing());
        // Closing from the dialog finishes the splash without starting any other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void slideMenuAndHeaderListWorkInALayout() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SlideMenu menu = new SlideMenu(host, null);
        LinearLayout wrapper = new LinearLayout(host);
        // Two 100 px children give 200 px of content. On the 320 px screen this leaves 320 − 200 =
        // 120, and the menu starts scrolled by that amount, which hides it.
        wrapper.addView(new LinearLayout(host), new LinearLayout.LayoutParams(100, -1));
        wrapper.addView(new LinearLayout(host), new LinearLayout.LayoutParams(100, -1));
        menu.addView(wrapper);
        host.setContentView(menu);
        AppHost.idle(100);
        int menuWidth = menu.getScrollX();
        assertEquals(320 - 200, menuWidth);

        menu.toggle();
        // Toggling scrolls to 0, which reveals the menu and shows a mask popup over the content.
        settle(menu);
        assertEquals(0, menu.getScrollX());
        PopupWindow mask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(mask.isShowing());
        // Tapping the mask closes the menu and dismisses the mask.
        mask.getContentView().performClick();
        settle(menu);
        assertEquals(menuWidth, menu.getScrollX());
        assertFalse(mask.isShowing());

        menu.toggle();
        settle(menu);
        // Two toggles in a row return to the closed scroll position with the mask hidden.
        menu.toggle();
        settle(menu);
        assertEquals(menuWidth, menu.getScrollX());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        Relistviewheader list = new Relistviewheader(host);
        list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] {"row"}));
        host.setContentView(list);
        AppHost.idle(100);
        // The control adds exactly one header, holding a WebView, ahead of the adapter's rows. The
        // adapter's single row is therefore child 1.
        assertEquals(1, list.getHeaderViewsCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.reading_webview) instanceof WebView);
        assertEquals("row", ((TextView) list.getChildAt(1)).getText().toString());
    }

    /**
     * Taps row r of page `page` with AdSettings.isActiveOpen at 0. It then builds ZhengWenActivity
     * from the intent the tap started, so the article screen receives the real extras. The flag is
     * not restored afterwards.
     */
    private static ZhengWenActivity openArticle(MainActivity main, int page, int r) {
        AdSettings.isActiveOpen = 0;
        row(main, page, r).performClick();
        return (ZhengWenActivity) open(main, ZhengWenActivity.class);
    }

    /**
     * Checks the class of the next started activity and builds that activity from the same intent.
     * If nothing was started, next is null and the test fails with an exception.
     */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static View row(MainActivity main, int page, int r) {
        // Reads the laid-out page views directly. getChildAt only returns rows the ListView has
        // already laid out.
        View view = ((TitledPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).views.get(page);
        return ((ListView) view.findViewById(R.id.activity_main_ListView)).getChildAt(r);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int favourites(Context context, int id) {
        // Takes the favourite count from the first record for the id. The call throws if the table
        // has no row for it.
        return new DbOpen(context).getCountRecordsByCataId(id).get(0).getFavorites();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Idles in frames, scrolling as a draw would, for the smooth scrolls and the drawer. */
    private static void settle(View view) {
        // 60 frames of 16 ms is about a second of virtual time. computeScroll advances each
        // animation step in the way a draw would.
        for (int i = 0; i < 60; i++) {
            AppHost.idle(16);
            view.computeScroll();
        }
    }

    private static void back(Activity activity) {
        // Only the key-down is dispatched; the activity has to react to that event alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
