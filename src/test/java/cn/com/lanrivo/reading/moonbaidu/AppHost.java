package cn.com.lanrivo.reading.moonbaidu;

import android.os.Environment;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the host's part (stand-in server as HTTP proxy, mounted storage) and waiting on the app's threads. */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in server as this JVM's HTTP proxy and mounts external storage; stop it after the test. */
    public static StubServer online() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
