/*
 * Start-up tests that follow the splash screen into MainActivity when the stub server answers, and
 * start MainActivity with the server gone. Both expect three category pages. Each test gets a
 * fresh server in setUp and stops it in tearDown.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.online();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashOnlineOpensMainWithOnePagePerCategory() throws Exception {
        final ShouYeActivity splash = Robolectric.buildActivity(ShouYeActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        // waitFor polls the condition. The lambda stores the intent it finds in the one-element
        // array so it can be checked after the wait.
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The splash hands over with an intent, and the first tab is read back trimmed of its
        // leading spaces.
        assertEquals("生活", pager.getAdapter().getPageTitle(0).toString().trim());
        assertEquals("每日阅读", main.titleView.getText().toString());
    }

    @Test
    public void mainStartsWhileTheServersAreDown() throws Exception {
        int port = server.getPort();
        server.stop();
        // Points the default HTTP proxy at the port the stopped server used, so that requests go
        // to a port nothing listens on.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for getOfferAdsRunnable to end, then idles 2000 ms so callbacks from the failed
        // requests have run before the checks.
        AppHost.join("getOfferAdsRunnable");
        AppHost.idle(2000);
        // Still three pages and no finish, so building the pages does not depend on a server
        // response.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertFalse(main.isFinishing());
    }
}
