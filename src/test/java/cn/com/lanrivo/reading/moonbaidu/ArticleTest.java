/*
 * Drives the article screen the way a user reaches it. MainActivity is built against the served
 * data, a row in a pager page is tapped, and ZhengWenActivity is built from the intent that tap
 * started. Assertions check both the views and the rows read back through a DbOpen on the main
 * activity. The tests cover generated comments, likes, favourites, submitted comments and table
 * recreation, each starting from setUp's fresh activity.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdSettings;
import cn.com.lanrivo.reading.moonbaidu.adapter.TitledPagerAdapter;
import cn.com.lanrivo.reading.moonbaidu.model.Comment;
import cn.com.lanrivo.reading.moonbaidu.sqllite.DbOpen;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article screen opened from a main-list row: page, stats, comments, actions. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private StubServer server;
    private MainActivity main;
    private DbOpen db;

    @Before
    public void setUp() throws Exception {
        server = AppHost.online();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after MainActivity is built and before any article opens, so every article here
        // opens with it at 0.
        AdSettings.isActiveOpen = 0;
        db = new DbOpen(main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowTapOpensArticleWithPageStatsAndGeneratedComments() throws Exception {
        ZhengWenActivity article = open(0, 1);
        WebView page = (WebView) article.findViewById(R.id.reading_webview);
        // The page HTML goes through loadDataWithBaseURL and must equal the asset exactly.
        assertEquals(asset("pages/a102.html"), shadowOf(page).getLastLoadDataWithBaseURL().data);
        // A long title goes to reading_text1 and hides reading_text2; the short title in the next
        // test does the reverse.
        assertEquals("城市里的清晨：一位送奶工的二十年日常", text(article, R.id.reading_text1));
        assertEquals(View.GONE, article.findViewById(R.id.reading_text2).getVisibility());
        assertEquals("日期：2015-03-03", text(article, R.id.reading_wenz_data));
        // 8 likes before any tap; the like test below expects 9 after one tap.
        assertEquals("8", text(article, R.id.reading_wenz_zan));
        int favourites = db.getCountRecordsByCataId(102).get(0).getFavorites();
        assertEquals("" + favourites, text(article, R.id.reading_wenz_shouc));
        // Opening the article sets its status to 1.
        assertEquals(1, (int) db.getCataById(102).getStatus());

        List<Comment> stored = db.getCommentsByCataId(102);
        // One comment is stored for each favourite counted for the article, and the list shows all
        // of them.
        assertEquals(favourites, stored.size());
        assertEquals(favourites, comments(article).getCount());
        List<String> pool = Arrays.asList(article.textLines);
        for (Comment c : stored) {
            String body = c.getContent();
            // Each stored content wraps a textLines entry with two extra characters on each side.
            // Stripping them and prefixing the stored date and # must give a line from the pool.
            // For example, a 10-character content keeps characters 2 to 7.
            assertTrue(pool.contains(c.getDate() + "#" + body.substring(2, body.length() - 2)));
            // For these comments userId holds the article id 102 and commentId is 1.
            assertEquals(102, (int) c.getUserId());
            assertEquals(1, (int) c.getCommentId());
        }
    }

    @Test
    public void shortTitleAndStoredCommentsAreShownAgain() throws Exception {
        ZhengWenActivity first = open(0, 0);
        assertEquals("清晨的一杯茶", text(first, R.id.reading_text2));
        assertEquals(View.GONE, first.findViewById(R.id.reading_text1).getVisibility());
        Comment shown = (Comment) comments(first).getItem(0);

        // After finishing and reopening, the count still equals favourites and the first comment
        // is unchanged, so stored comments are shown again instead of being generated anew.
        first.finish();
        ZhengWenActivity again = open(0, 0);
        int favourites = db.getCountRecordsByCataId(101).get(0).getFavorites();
        assertEquals(favourites, db.getCommentsByCataId(101).size());
        assertEquals(favourites, comments(again).getCount());
        assertEquals(shown.getContent(), ((Comment) comments(again).getItem(0)).getContent());
    }

    @Test
    public void likeFavouritePanelAndBack() throws Exception {
        ZhengWenActivity article = open(0, 1);
        View plus = article.findViewById(R.id.reading_add);
        // The plus button toggles the action panel and switches its background between reading_add
        // and reading_add_back.
        plus.performClick();
        assertEquals(View.VISIBLE, article.dialogLayout.getVisibility());
        assertEquals(R.drawable.reading_add_back, shadowOf(plus.getBackground()).getCreatedFromResId());

        article.findViewById(R.id.reading_add_zan).performClick();
        assertEquals("点赞+1", ShadowToast.getTextOfLatestToast());
        // The like count lives as a string in the count record's category field, going from 8 to
        // 9.
        assertEquals("9", db.getCountRecordsByCataId(102).get(0).getCategory());
        assertEquals("9", text(article, R.id.reading_wenz_zan));
        // After a like, the zan button is hidden and zan1 is shown in its place.
        assertEquals(View.INVISIBLE, article.findViewById(R.id.reading_add_zan).getVisibility());
        assertEquals(View.VISIBLE, article.findViewById(R.id.reading_add_zan1).getVisibility());

        article.findViewById(R.id.reading_add_shouc).performClick();
        assertEquals("收藏+1", ShadowToast.getTextOfLatestToast());
        // The favourite is stored in the article's floor field.
        assertEquals(1, (int) db.getCataById(102).getFloor());
        assertEquals(View.VISIBLE, article.findViewById(R.id.reading_add_shouc1).getVisibility());

        plus.performClick();
        // The panel closes only after a delay, and 1.5 s of looper time lets it finish before the
        // check.
        AppHost.idle(1500);
        assertEquals(View.INVISIBLE, article.dialogLayout.getVisibility());
        assertEquals(R.drawable.reading_add, shadowOf(plus.getBackground()).getCreatedFromResId());
        plus.performClick();
        assertEquals(View.VISIBLE, article.dialogLayout.getVisibility());
        assertEquals(R.drawable.reading_add_back, shadowOf(plus.getBackground()).getCreatedFromResId());

        article.findViewById(R.id.reading_image2).performClick();
        assertTrue(article.isFinishing());

        LinearLayout single = new LinearLayout(article);
        single.addView(new LinearLayout(article), new LinearLayout.LayoutParams(10, 10));
        // After slideIn and then slideOut on a layout with one child, the child's animation starts
        // after 100 ms.
        ListAnimator.slideIn(single, null);
        ListAnimator.slideOut(single, null);
        assertEquals(100, single.getChildAt(0).getAnimation().getStartOffset());
    }

    @Test
    public void upgradeRecreatesTheTables() {
        // Upgrading from version 1 to 2 is expected to leave one cata row and no comments.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(1, db.getAllCatas().size());
        assertEquals(0, db.countComments());
    }

    @Test
    public void commentSubmitStoresFloorAndModelAndCancelStoresNothing() throws Exception {
        ZhengWenActivity article = open(0, 1);
        int before = db.getCommentsByCataId(102).size();
        int favourites = db.getCountRecordsByCataId(102).get(0).getFavorites();

        // In the stored comment, date holds the typed text, author holds the floor before+1
        // followed by 楼, and content holds Build.MODEL. For example, with 8 comments already
        // there, the author is 9楼.
        Dialog dialog = comment(article, "写得真好");
        dialog.findViewById(R.id.dialog_really).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("评论+1", ShadowToast.getTextOfLatestToast());
        List<Comment> stored = db.getCommentsByCataId(102);
        Comment mine = stored.get(stored.size() - 1);
        assertEquals("写得真好", mine.getDate());
        assertEquals((before + 1) + "楼", mine.getAuthor());
        assertEquals(Build.MODEL, mine.getContent());
        // Each submitted comment raises the favourites count by one, keeping it equal to the
        // number of comments.
        assertEquals(favourites + 1, (int) db.getCountRecordsByCataId(102).get(0).getFavorites());
        assertEquals(before + 1, comments(article).getCount());
        assertEquals("写得真好", ((Comment) comments(article).getItem(before)).getDate());

        dialog = comment(article, "不发了");
        // dialog_back closes the dialog without storing anything.
        dialog.findViewById(R.id.dialog_back).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, db.getCommentsByCataId(102).size());
    }

    private ZhengWenActivity open(int page, int r) {
        // getChildAt(r) is a laid-out child index, which equals the adapter position while the
        // list is unscrolled. The built activity receives the tap's intent with whatever extras
        // the row put in.
        View list = ((TitledPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).views.get(page);
        ((ListView) list.findViewById(R.id.activity_main_ListView)).getChildAt(r).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhengWenActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ZhengWenActivity.class, next).setup().get();
    }

    private static Dialog comment(ZhengWenActivity article, String text) {
        // Tapping plus while the panel is open would close it, so plus is tapped only when the
        // panel is hidden.
        if (article.dialogLayout.getVisibility() != View.VISIBLE) {
            article.findViewById(R.id.reading_add).performClick();
        }
        article.findViewById(R.id.reading_add_pingl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_Edittext)).setText(text);
        return dialog;
    }

    private static ListAdapter comments(ZhengWenActivity article) {
        return ((ListView) article.findViewById(R.id.reading_wenz_listview)).getAdapter();
    }

    private static String text(ZhengWenActivity article, int id) {
        return ((TextView) article.findViewById(id)).getText().toString();
    }

    private String asset(String name) throws Exception {
        InputStream in = main.getAssets().open(name);
        // \A matches only at the start of input, so the whole stream comes back as one token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
