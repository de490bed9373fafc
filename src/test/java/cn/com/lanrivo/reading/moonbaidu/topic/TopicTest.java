/*
 * Robolectric tests for the question and app-ad feature. They cover caching the ad and question
 * lists at start-up, loading question pages into an article's two web views, and the ad grid
 * dialog. They also cover downloading and installing an advertised app to unlock answers, plus the
 * parsers and cache beneath them. setUp starts a stub server and deletes three directories under
 * FileVerifier.storageRoot, so no cached list or downloaded file leaks between tests. Results are
 * read back through TopicStore.readCache and by counting logged server requests that contain a
 * fragment. AppHost.waitFor polls where work finishes on another thread.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.com.lanrivo.bdjedc28321.moonbaidu.ads.AdSettings;
import cn.com.lanrivo.reading.moonbaidu.AppHost;
import cn.com.lanrivo.reading.moonbaidu.MainActivity;
import cn.com.lanrivo.reading.moonbaidu.R;
import cn.com.lanrivo.reading.moonbaidu.ZhengWenActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Base URL the question pages are expected to load from. The callback test sends the same
     * value as baseUrl.
     */
    private static final String Q = "http://www.topic-service.example/upload/question/";
    /**
     * Package of the first ad in the stub list. It is the app installed to unlock an answer.
     */
    private static final String PUZZLE = "com.example.topic.puzzle";
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.online();
        app = RuntimeEnvironment.getApplication();
        // Removed depth-first through delete, including hidden files. A directory that is not
        // there is simply skipped.
        for (String dir : new String[] {"/.aboutopic", "/abtopic", "/topic"}) {
            delete(new File(FileVerifier.storageRoot + dir));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startCachesAdsWithoutInstalledAndQuestionsOnlyOnce() throws Exception {
        // An already-installed package is left out of the cached ad list and recorded in the
        // installed list instead.
        AppHost.installPackage("com.example.topic.music");
        startMain();
        List<AppInfo> ads = cached(TopicStore.adListFile);
        assertEquals(Arrays.asList(PUZZLE, "com.example.topic.dict"), packages(ads));
        assertEquals(Arrays.asList("com.example.topic.music"), cached(TopicStore.installedListFile));
        List<QuestionBean> text = cached(TopicStore.textBeanFile);
        assertEquals("101", text.get(0).getQuestionId());

        startMain();
        // On a second start the ad list is fetched again, giving 2 requests. The question list is
        // fetched only once, because its cache already exists.
        assertEquals(1, count("questionList.do"));
        assertEquals(2, count("getQuestionAdList.do"));
    }

    @Test
    public void articleKeepsItsQuestionsGivesTheNextInTurnAndHidesLockedAnswers() throws Exception {
        MainActivity main = startMain();
        ZhengWenActivity first = openArticle(main, 0);
        assertEquals(Q + "text101.html", shadowOf(first.articleWebView).getLastLoadedUrl());
        assertEquals(Q + "pic201.html", shadowOf(first.topicWebView).getLastLoadedUrl());
        // Each newly opened article takes the next text and picture questions in turn: 101/201,
        // then 102/202.
        ZhengWenActivity second = openArticle(main, 1);
        assertEquals(Q + "text102.html", shadowOf(second.articleWebView).getLastLoadedUrl());
        assertEquals(Q + "pic202.html", shadowOf(second.topicWebView).getLastLoadedUrl());
        ZhengWenActivity again = openArticle(main, 0);
        // Reopening the first article gives back its own question, not a third one.
        assertEquals(Q + "text101.html", shadowOf(again.articleWebView).getLastLoadedUrl());

        js(again.articleWebView).isShowAnswer("text");
        // Before any unlock, asking for the text answer leaves the question page loaded.
        assertEquals(Q + "text101.html", shadowOf(again.articleWebView).getLastLoadedUrl());
    }

    @Test
    public void installingAGridAppUnlocksTheAnswer() throws Exception {
        MainActivity main = startMain();
        ZhengWenActivity article = openArticle(main, 0);
        js(article.articleWebView).showDialog();
        AppHost.idle(0);
        AdGridDialog dialog = (AdGridDialog) ShadowDialog.getLatestDialog();
        View cell = dialog.adGrid.getChildAt(0);
        assertEquals("示例拼图", text(cell, R.id.topicappname));
        // 1642 / 1024 = 1.603…, shown with two decimals as 1.60KB.
        assertEquals("1.60KB", text(cell, R.id.topicappsize));
        assertEquals("1.2万", text(cell, R.id.topicdownnum));

        // The tap downloads the APK and then starts an ACTION_VIEW intent for the saved file. The
        // file's 1642 bytes match the listed size. A notification with id 301 is posted.
        dialog.adGrid.performItemClick(cell, 0, 0);
        final Intent[] install = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(1642, new File(install[0].getData().getPath()).length());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(301));

        // Installing an unrelated package changes nothing: the notification stays.
        AppHost.installApp("com.example.other");
        AppHost.idle(0);
        assertNotNull(shadowOf(nm).getNotification(301));
        // Adding PUZZLE triggers several things. The article's page runs showAnswer(), the app's
        // launcher is started, and notification 301 is cleared. A thank-you toast appears, and
        // checkAnswer plus event types 1, 2 and 3 are each reported once.
        ComponentName launcher = AppHost.added(PUZZLE);
        AppHost.idle(0);
        assertEquals("javascript:showAnswer()", shadowOf(article.articleWebView).getLastLoadedUrl());
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        assertNull(shadowOf(nm).getNotification(301));
        assertTrue(AppHost.waitFor(() -> "感谢您的支持，答案和解析可以查看了。".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppHost.waitFor(() -> count("checkAnswer.do?imei=") == 1 && count("type=3&packageName=" + PUZZLE) == 1
                && count("type=1&") == 1 && count("type=2&") == 1));

        ZhengWenActivity reopened = openArticle(main, 0);
        js(reopened.articleWebView).isShowAnswer("text");
        assertEquals("javascript:showAnswer()", shadowOf(reopened.articleWebView).getLastLoadedUrl());
        // The unlock covers the text answer only; the picture question still reloads its page.
        js(reopened.topicWebView).isShowAnswer("pic");
        assertEquals(Q + "pic201.html", shadowOf(reopened.topicWebView).getLastLoadedUrl());
    }

    @Test
    public void questionListKeepsTextParsedBeforeAnErrorAndNeedsThePicList() throws Exception {
        TopicLoader.appContext = app;
        QuestionListCallback callback = new QuestionListCallback(new TopicLoader());
        // A result with no picQuestionList caches neither list, even though its text entry is well
        // formed.
        callback.onResult("{'flag':'true','baseUrl':'" + Q + "','textQuestionList':[{'questionId':'101'}]}");
        assertNull(cached(TopicStore.textBeanFile));
        assertNull(cached(TopicStore.picBeanFile));
        // The stray 7 ahead of the text entry stops text parsing there. The text list is cached
        // empty, and the picture list is still stored.
        callback.onResult("{'flag':'true','baseUrl':'" + Q + "','textQuestionList':[7,{'questionId':'101'}],"
                + "'picQuestionList':[{'questionId':'201','questionFileName':'pic201.html'}]}");
        assertEquals(0, ((List<?>) cached(TopicStore.textBeanFile)).size());

        ZhengWenActivity article = openArticle(startMain(), 0);
        // With no text question, the article hides its text web view and shows only the picture
        // one.
        assertEquals(View.GONE, article.articleWebView.getVisibility());
        assertEquals(View.VISIBLE, article.topicWebView.getVisibility());
        assertEquals(Q + "pic201.html", shadowOf(article.topicWebView).getLastLoadedUrl());
        // The cache written by the callback stands, so start-up never requests the question list.
        assertEquals(0, count("questionList.do"));
    }

    @Test
    public void adListParserResolvesPathsAndDefaultsAMissingSize() {
        AppInfo ad = AdListParser.parseAdList("{'baseUrl':'http://h.example','questionAdList':["
                + "{'icon':'i/1.png','apkUrl':'http://cdn.example/a.apk'}]}").get(0);
        assertEquals("http://h.example/i/1.png", ad.getIconUrl());
        assertEquals("http://cdn.example/a.apk", ad.getApkUrl());
        assertEquals("123456", ad.getAfs());
        // An empty ad list yields null, not an empty list.
        assertNull(AdListParser.parseAdList("{'questionAdList':[]}"));
        ad = AdListParser.parseAdList("{'baseUrl':'https://h.example/q','questionAdList':["
                + "{'icon':'i/1.png','apkUrl':'https://cdn.example/a.apk'}]}").get(0);
        assertEquals("https://h.example/i/1.png", ad.getIconUrl());
        assertEquals("https://cdn.example/a.apk", ad.getApkUrl());
        assertEquals("http://h.example/q/a.html", AdListParser.resolveUrl("http://h.example/q/", "a.html"));
        assertEquals("http://h.example/q/x.html", AdListParser.resolveUrl("http://h.example/q/sub/", "../x.html"));
        // Base p.html drops to /q/sub/; two ../ steps then climb to the root.
        assertEquals("http://h.example/x.html", AdListParser.resolveUrl("http://h.example/q/sub/p.html", "../../x.html"));
    }

    @Test
    public void cacheRefusesClassesOutsideItsList() {
        String pkg = app.getPackageName();
        // The ArrayList type passes, but the Date inside it makes the whole read return null. The
        // check therefore covers nested classes, not only the top-level type.
        TopicStore.writeCache(pkg, "t.dat", new ArrayList<Object>(Arrays.asList("a", new Date())));
        assertNull(TopicStore.readCache(pkg, "t.dat"));
        TopicStore.writeCache(pkg, "t.dat", new String[] {"a"});
        assertNull(TopicStore.readCache(pkg, "t.dat"));
        TopicStore.writeCache(pkg, "t.dat", new int[] {7});
        // A primitive int array is accepted and reads back intact.
        assertEquals(7, ((int[]) TopicStore.readCache(pkg, "t.dat"))[0]);
    }

    @Test
    public void gridShowsSizesAndRefreshMovesTheFirstFourToTheEnd() throws Exception {
        TopicLoader.appContext = app;
        // Six ads, but the grid shows four. Sizes are given as byte counts.
        AdGridDialog dialog = showGrid("512", "1642", "2500000", "1", "1", "1");
        assertEquals(4, dialog.adapter.getCount());
        assertEquals("512byte", text(dialog.adapter.getView(0, null, dialog.adGrid), R.id.topicappsize));
        assertEquals("1.60KB", text(dialog.adapter.getView(1, null, dialog.adGrid), R.id.topicappsize));
        // 2500000 / 1048576 = 2.384…, shown as 2.38MB. 512 stays below a kilobyte and is shown in
        // bytes.
        assertEquals("2.38MB", text(dialog.adapter.getView(2, null, dialog.adGrid), R.id.topicappsize));

        // Refresh moves the first four ads to the end, giving p4, p5, p0, p1, p2, p3. That order
        // is written back to the cache, and app4 is now shown first.
        dialog.refreshButton.performClick();
        assertEquals("app4", text(dialog.adapter.getView(0, null, dialog.adGrid), R.id.topicappname));
        assertEquals(Arrays.asList("p4", "p5", "p0", "p1", "p2", "p3"), packages(cached(TopicStore.adListFile)));
        // Each page of four shown ads is reported once as a type=0 event listing its packages.
        assertTrue(AppHost.waitFor(() -> count("type=0&packageName=p0,p1,p2,p3&") == 1
                && count("type=0&packageName=p4,p5,p0,p1&") == 1));
    }

    @Test
    public void tapSaysInstalledOrDownloadingAndInstallsAWholeApkAtOnce() throws Exception {
        TopicLoader.appContext = app;
        // Marks p0 as installed before the grid opens.
        TopicStore.writeCache(app.getPackageName(), TopicStore.installedListFile, new ArrayList<String>(Arrays.asList("p0")));
        AdGridDialog dialog = showGrid("1642", "1642", "1642");
        File apk = new File(TopicStore.apkDir + "/app2.apk");
        FileVerifier.ensureDirectory(apk.getPath());
        // A file already at the download path, with the listed size of 1642 bytes, counts as a
        // complete download.
        java.nio.file.Files.write(apk.toPath(), new byte[1642]);

        dialog.adGrid.performItemClick(null, 0, 0);
        AppHost.idle(0);
        assertEquals("该应用已经安装完成！", ShadowToast.getTextOfLatestToast());
        dialog.adGrid.performItemClick(null, 1, 1);
        // A second tap during the download gives only the downloading toast. The type=2 report for
        // p1 is still sent once.
        dialog.adGrid.performItemClick(null, 1, 1);
        AppHost.idle(0);
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.waitFor(() -> count("type=2&packageName=p1&") == 1));
        dialog.adGrid.performItemClick(null, 2, 2);
        AppHost.idle(0);
        // The existing APK is installed directly: no request mentions p2, and p2 is added to the
        // download-complete list.
        assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(((List<?>) cached(TopicStore.downloadCompleteFile)).contains("p2"));
        assertEquals(0, count("packageName=p2&"));
    }

    /**
     * Builds ads p0… with ids from 400, names app0… and the given sizes, all sharing the same icon
     * and APK URL. It writes them as the cached ad list and opens the dialog over a plain
     * Activity.
     */
    private AdGridDialog showGrid(String... sizes) {
        List<AppInfo> ads = new ArrayList<AppInfo>();
        for (int i = 0; i < sizes.length; i++) {
            AppInfo a = new AppInfo();
            a.setId("" + (400 + i));
            a.setPackageName("p" + i);
            a.setAppName("app" + i);
            a.setAfs(sizes[i]);
            a.setIconUrl("http://www.topic-service.example/upload/adicon/301.png");
            a.setApkUrl("http://www.topic-service.example/upload/adapk/puzzle.apk");
            ads.add(a);
        }
        TopicStore.writeCache(app.getPackageName(), TopicStore.adListFile, ads);
        Context activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AdGridDialog dialog = new AdGridDialog(activity, new Handler(), "1up");
        dialog.show();
        return dialog;
    }

    private MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up is done only once both the ad list and the picture question list are in the
        // cache.
        assertTrue(AppHost.waitFor(() -> cached(TopicStore.adListFile) != null && cached(TopicStore.picBeanFile) != null));
        return main;
    }

    private ZhengWenActivity openArticle(MainActivity main, int row) {
        // findViewById returns the first matching list, which is the list on the first page.
        ListView list = (ListView) main.findViewById(R.id.activity_main_ListView);
        AdSettings.isActiveOpen = 0;
        list.getChildAt(row).performClick();
        // The flag is restored to 1 after the tap. The intent has already been started by then.
        AdSettings.isActiveOpen = 1;
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ZhengWenActivity.class, intent).setup().get();
    }

    private static JSInterface js(WebView view) {
        // The bridge object the page registered under the name jsInterface.
        return (JSInterface) shadowOf(view).getJavascriptInterface("jsInterface");
    }

    @SuppressWarnings("unchecked")
    private <T> T cached(String file) {
        return (T) TopicStore.readCache(app.getPackageName(), file);
    }

    private int count(String part) {
        int n = 0;
        // The lock is held while iterating, so the loop does not overlap other code that
        // synchronizes on the same list.
        synchronized (server.requests) {
            for (String r : server.requests) {
                n += r.contains(part) ? 1 : 0;
            }
        }
        return n;
    }

    private static List<String> packages(List<AppInfo> ads) {
        List<String> names = new ArrayList<String>();
        for (AppInfo a : ads) {
            names.add(a.getPackageName());
        }
        return names;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static void delete(File f) {
        // listFiles returns null for a missing path or a plain file, so only directories recurse.
        // The result of delete is ignored.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
