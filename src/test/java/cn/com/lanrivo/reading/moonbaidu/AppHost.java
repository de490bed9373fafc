/*
 * Static helpers shared by the app's Robolectric tests. online must run first in setUp, and the
 * server it returns must be stopped in tearDown. freshConnect clears the offer statics so each
 * test starts at zero points. Waiting works two ways: join blocks on named background threads,
 * while waitFor and idle run the main-looper tasks those threads post. installPackage and added
 * split an install, so a test can make a package present before or after the app checks for it.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import ad.offer.Connect;
import ad.offer.OfferManager;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the host's part (stand-in server as HTTP proxy, mounted storage, installs), waiting on the app's threads, views. */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server as this JVM's HTTP proxy and mounts external storage; stop it after the test. */
    public static StubServer online() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Answers are read from the stubs/data directory, relative to the working directory.
        StubServer server = StubServer.start("stubs/data");
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper's due tasks and moves its clock by ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper in small steps until the condition holds or 10 s pass; returns whether it held. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of idle plus a 50 ms sleep give the 10 s limit. The sleep lets other threads
        // post work between idles. The condition is tested after each idle, so even a condition
        // that already holds costs one idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** A fresh process: no Connect yet, no points, no offers. */
    public static void freshConnect() throws Exception {
        // Statics keep their values across tests in the same class loader. Clearing them keeps one
        // test's Connect, score or offers from reaching the next test. Reading the field by name
        // with setAccessible works whatever its visibility.
        Field instance = Connect.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        OfferManager.totalScore = 0;
        OfferManager.offerAds = "";
    }

    /** Builds MainActivity and waits for its offer list fetch. */
    public static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // join returns at once if no thread of that name is alive, so a fetch that has already
        // finished is fine.
        join("getOfferAdsRunnable");
        return main;
    }

    /** Waits up to 10 s for each running thread of that name to end. */
    public static void join(String threadName) throws InterruptedException {
        // getAllStackTraces lists live threads only. A thread not yet started is missed, and a
        // timed-out join returns without any signal.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(threadName)) {
                thread.join(10000);
            }
        }
    }

    /** The platform's install: the package (with a launcher activity) is there, then PACKAGE_ADDED. */
    public static void installApp(String packageName) {
        installPackage(packageName);
        added(packageName);
    }

    /** Only the package is there, as one installed before the app looks. */
    public static void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers only a PackageInfo, with no launcher activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The package's launcher activity is there, then PACKAGE_ADDED; returns that activity. */
    public static ComponentName added(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        // For example, com.example.offers.calc gives com.example.offers.calc.Main.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity and its MAIN/LAUNCHER filter are registered before the broadcast, so a
        // receiver that queries the package manager on PACKAGE_ADDED already finds the launcher.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The data is package:<name>, the form ACTION_PACKAGE_ADDED carries.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        return launcher;
    }

    /** The first view of that type under the view, the view itself included. */
    public static <T> T find(View view, Class<T> type) {
        // Searches depth-first, parent before children, and returns null when no view matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of all TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Buttons and EditTexts are TextViews too, so their texts are included.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
