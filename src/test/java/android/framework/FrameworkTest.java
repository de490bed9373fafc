/*
 * Checks the framework's offer, download, install-record, image-cache and utility code inside
 * Robolectric, with HTTP answered from files under stubs/data. setUp starts a fresh server for
 * each test and tearDown stops it. Background work is awaited in two ways: by joining threads by
 * name, or by idling the main looper until callbacks have filled heard. Every callback goes
 * through hear, so most assertions compare the list's toString with an expected sequence of
 * events.
 */
package android.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.framework.file.FdFactory;
import android.framework.file.FdProgressListener;
import android.framework.file.FdService;
import android.framework.singleinstance.ContainerUtil;
import android.framework.util.AndroidBitMapUrlLoadUtil;
import android.framework.util.AndroidDrawableCacheUtil;
import android.framework.util.AndroidFileUtil;
import android.framework.util.DateUtil;
import android.framework.util.DrawableUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.FileUtil;
import android.framework.util.UrlUtil;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.offer.AdItem;
import ad.offer.Connect;
import ad.offer.DownloadNotifier;
import app.ad.db.model.InstallRecord;
import app.ad.db.service.InstallService;
import cn.com.lanrivo.reading.moonbaidu.AppHost;
import cn.com.lanrivo.reading.moonbaidu.ContainerActivity;
import stubserver.StubServer;

import static cn.com.lanrivo.reading.moonbaidu.AppHost.find;
import static cn.com.lanrivo.reading.moonbaidu.AppHost.join;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Base for offer assets; requests to this host reach the server from setUp because online()
     * makes that server the JVM's HTTP proxy.
     */
    private static final String OFFERS = "http://pp.offers.example/upload/";

    private StubServer server;
    private Application app;
    /**
     * Events from the download and image callbacks, in arrival order. They are written through
     * hear and read by the test thread after it has waited.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.online();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void offerWallDownloadButtonSavesApkThenInstallsAndRecordsItOnce() throws Exception {
        // Connect is created with the application before the Activity-only getInstance(host)
        // below. Joining the getOfferAdsRunnable thread means the offers have been fetched before
        // the wall is shown.
        Connect.getInstance(app, "YOUR_APP_ID", "myapk", "积分");
        join("getOfferAdsRunnable");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Connect.getInstance(host).showOffers(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), open.getComponent().getClassName());
        ContainerActivity wall = Robolectric.buildActivity(ContainerActivity.class, open).setup().get();
        ListView list = find(wall.getWindow().getDecorView(), ListView.class);
        assertEquals("com.example.offers.notes", ((AdItem) list.getAdapter().getItem(0)).getPackageName());

        // getView with a null convertView inflates a fresh row, and clicking its button starts the
        // APK download.
        find(list.getAdapter().getView(0, null, list), Button.class).performClick();
        Intent[] install = new Intent[1];
        // The lambda keeps the intent it sees because getNextStartedActivity removes it from the
        // queue. waitFor idles the looper so the download's completion can post the install.
        assertTrue(AppHost.waitFor(() -> (install[0] = shadowOf(wall).getNextStartedActivity()) != null));
        // The test joins the download thread, idles again, and then finds no further started
        // activity, which shows the install is started only once.
        join("FdService-1001");
        AppHost.idle(100);
        assertNull(shadowOf(wall).getNextStartedActivity());

        File apk = new File(AndroidFileUtil.getStorageFileAbPath(app, "download"), "notes.apk");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(Uri.fromFile(apk), install[0].getData());
        // The saved APK must have the same byte count as the served file.
        assertEquals(new File("stubs/data/pp.offers.example/upload/adapk/notes.apk").length(), apk.length());
        InstallRecord record = new InstallService(app, DownloadNotifier.getAdIndexPath(app))
                .findByPackageName("com.example.offers.notes");
        assertEquals("示例记事本", record.getName());
        // The record is written at download time with haveInstalled 0; no install happens in this
        // test.
        assertEquals(0, record.getHaveInstalled());
    }

    @Test
    public void installRecordsAreFoundByPackageAndMergeUpdatesOnlyTheirRow() {
        InstallService service = new InstallService(app, DownloadNotifier.getAdIndexPath(app));
        assertNull(service.findByPackageName("com.example.a"));
        InstallRecord a = record("A", "com.example.a");
        // a's id is read from the object passed to save, while b's id comes back through
        // findByPackageName, and the two ids must differ.
        service.save(a);
        service.save(record("B", "com.example.b"));
        InstallRecord b = service.findByPackageName("com.example.b");
        assertNotEquals(a.getId(), b.getId());

        String today = DateUtil.getToday();
        b.setHaveInstalled(1);
        b.setInstallTime(today);
        b.setOpenTimes(1);
        // merge writes b's changed fields. Closing and reopening the service below shows they
        // reached the database.
        service.merge(b);
        service.closeDb();

        service = new InstallService(app, DownloadNotifier.getAdIndexPath(app));
        InstallRecord found = service.findByPackageName("com.example.b");
        assertEquals(1, found.getHaveInstalled());
        assertEquals(today, found.getInstallTime());
        assertEquals("B", found.getName());
        // Row a still has haveInstalled 0, so merge changed only b's row.
        assertEquals(0, service.findByPackageName("com.example.a").getHaveInstalled());
        service.closeDb();
    }

    @Test
    public void failedFetchesAnswerNullOrErrorAndLeaveNoFile() throws Exception {
        // A served path returns the body; an unserved path returns null instead of throwing.
        assertTrue(FileDownUtil.getHttpContent("http://www.adserver.example/android/getOfferAds.do?x=1")
                .contains("com.example.offers.notes"));
        assertNull(FileDownUtil.getHttpContent(OFFERS + "missing.do"));

        String dir = AndroidFileUtil.getStorageFileAbPath(app, "download");
        // After the listener come the ad id "9" and the number 9. The number 9 appears in the
        // download thread's name, which join waits on below.
        FdFactory.getInstance(OFFERS + "adapk/missing.apk", dir, 5, new FdProgressListener() {
            public void postProgress(FdService s, String adId, int fdsId, int down, int total, String file) {
                hear("progress");
            }

            public void postError(FdService s, String adId) {
                hear("error " + adId);
            }
        }, "9", 9).startDownTask();
        join("FdService-9");
        // Only the error event with the ad id is heard, and no progress event, because nothing was
        // received.
        assertEquals("[error 9]", heard.toString());
        // A failed download must leave no APK file in the download dir.
        assertFalse(new File(dir, "missing.apk").exists());

        heard.clear();
        String cache = cacheFile("bad.png");
        ImageView view = new ImageView(app);
        // Both loaders ask for an icon the server does not have, into the same cache path. They
        // run off the test thread, so the test waits until both have reported.
        AndroidBitMapUrlLoadUtil.loadBitmap(app, view, 10, 10, cache, OFFERS + "adicon/1002.png", bitmaps());
        AndroidDrawableCacheUtil.loadDrawable(app, view, android.R.drawable.ic_delete, cache,
                OFFERS + "adicon/1002.png", drawables());
        assertTrue(AppHost.waitFor(() -> heard.size() == 2));
        assertEquals("[error " + OFFERS + "adicon/1002.png, error " + OFFERS + "adicon/1002.png]", heard.toString());
        // Neither loader creates the cache file when the fetch fails.
        assertFalse(new File(cache).exists());
    }

    @Test
    public void imageLoadersDownloadOnMissThenAnswerFromTheCacheFile() throws Exception {
        String icon = cacheFile("icon.png");
        ImageView view = new ImageView(app);
        AndroidBitMapUrlLoadUtil.loadBitmap(app, view, 10, 10, icon, OFFERS + "adicon/1001.png", bitmaps());
        // The first load misses the cache, downloads asynchronously, and reports success with the
        // cache path as its key.
        assertTrue(AppHost.waitFor(() -> heard.size() == 1));
        assertEquals("[succ " + icon + "]", heard.toString());
        assertNotNull(AndroidBitMapUrlLoadUtil.getBitmap(icon));
        // The second load with the same key reports success at once, with no wait. The server's
        // request count is unchanged, so the answer came from the cache.
        int requests = server.requests.size();
        AndroidBitMapUrlLoadUtil.loadBitmap(app, view, 10, 10, icon, OFFERS + "adicon/1001.png", bitmaps());
        assertEquals(2, heard.size());
        assertEquals(requests, server.requests.size());

        heard.clear();
        String shot = cacheFile("shot.png");
        AndroidDrawableCacheUtil.loadDrawable(app, view, android.R.drawable.ic_delete, shot,
                OFFERS + "adimg/1001_1.png", drawables());
        assertTrue(AppHost.waitFor(() -> heard.size() == 1));
        assertEquals("[succ " + shot + "]", heard.toString());
        // After the view is cleared, a load with a null url and null callback still sets a
        // drawable, read from the file the first load wrote.
        view.setImageDrawable(null);
        AndroidDrawableCacheUtil.loadDrawable(app, view, android.R.drawable.ic_delete, shot, null, null);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void rulesOfUrlsDatesSizesStoredObjectsAndManifest() throws Exception {
        // Joining gives exactly one slash whether the base ends with one, the path starts with
        // one, or neither does. An absolute second argument is returned unchanged.
        assertEquals("http://a.example/x/y.png", UrlUtil.getAbsoluteUrl("http://a.example/", "x/y.png"));
        assertEquals("http://a.example/x/y.png", UrlUtil.getAbsoluteUrl("http://a.example", "x/y.png"));
        assertEquals("http://a.example/x/y.png", UrlUtil.getAbsoluteUrl("http://a.example/", "/x/y.png"));
        assertEquals("http://b.example/z.png", UrlUtil.getAbsoluteUrl("http://a.example/", "http://b.example/z.png"));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = new Date().getTime();
        // Each date is checked against now within a 30-minute window: 29 minutes ago is inside and
        // 31 minutes ago is outside. An unparsable string or null gives false rather than an
        // exception.
        assertTrue(DateUtil.isDateNowInMinutes(DateUtil.getToday(), 30));
        assertTrue(DateUtil.isDateNowInMinutes(format.format(new Date(now - 29 * 60000L)), 30));
        assertFalse(DateUtil.isDateNowInMinutes(format.format(new Date(now - 31 * 60000L)), 30));
        assertFalse(DateUtil.isDateNowInMinutes("not a date", 30));
        assertFalse(DateUtil.isDateNowInMinutes(null, 30));

        // Sizes step by 1024. For example, 2500000 / 1048576 = 2.384, shown as 2.38MB; 524288 is
        // exactly 512KB; 300 stays in bytes.
        assertEquals("2.38MB", FileUtil.getFileSizeDesc(2500000));
        assertEquals("512KB", FileUtil.getFileSizeDesc(524288));
        assertEquals("300B", FileUtil.getFileSizeDesc(300));

        String path = cacheFile("ad/1001.data");
        AdItem ad = new AdItem();
        ad.setApkFileName("upload/adapk/notes.apk");
        // A serialized AdItem round-trips. After the file is overwritten with three bytes that are
        // no serialized object, load returns null, and a missing file also gives null.
        FileUtil.saveObjectToFile(ad, path);
        assertEquals("upload/adapk/notes.apk", ((AdItem) FileUtil.loadFileToObject(path)).getApkFileName());
        FileUtil.writeFileBytes(path, new byte[] { 1, 2, 3 });
        assertNull(FileUtil.loadFileToObject(path));
        assertNull(FileUtil.loadFileToObject(cacheFile("none.data")));

        // The lookup of a manifest activity for ListActivity is expected to find none and return
        // null.
        assertNull(ContainerUtil.getManifestChildActivity(app, android.app.ListActivity.class));

        // The selector is built from two asset image names. It must be a LayerDrawable with a
        // layer under android.R.id.progress, the id rating bars draw their fill from.
        Drawable rating = DrawableUtil.getDetailRatingSelector(app, "offerdetail_vir.png", "offerdetail_rating_select.png");
        assertNotNull(((LayerDrawable) rating).findDrawableByLayerId(android.R.id.progress));
    }

    /**
     * Returns an absolute path under the app cache dir; no file is created.
     */
    private String cacheFile(String name) {
        return new File(app.getCacheDir(), name).getAbsolutePath();
    }

    /**
     * Callbacks can run off the test thread (download threads are joined by name), so the adds are
     * serialized.
     */
    private synchronized void hear(String what) {
        heard.add(what);
    }

    /**
     * On success the callback records the key, which is the cache path; on error it records the
     * URL.
     */
    private AndroidBitMapUrlLoadUtil.ImageCallback bitmaps() {
        return new AndroidBitMapUrlLoadUtil.ImageCallback() {
            public void imageLoadError(ImageView v, String url) {
                hear("error " + url);
            }

            public void imageLoadSucc(ImageView v, String key) {
                hear("succ " + key);
            }
        };
    }

    private AndroidDrawableCacheUtil.DrawableCallback drawables() {
        return new AndroidDrawableCacheUtil.DrawableCallback() {
            public void loadError(ImageView v, String url) {
                hear("error " + url);
            }

            public void loadSucc(ImageView v, String file) {
                hear("succ " + file);
            }
        };
    }

    /**
     * Only the name and package are set; the id and install fields keep their defaults until save
     * or merge.
     */
    private static InstallRecord record(String name, String packageName) {
        InstallRecord record = new InstallRecord();
        record.setName(name);
        record.setPackageName(packageName);
        return record;
    }
}
