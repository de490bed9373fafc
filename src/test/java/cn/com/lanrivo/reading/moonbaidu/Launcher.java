/*
 * Follows the app's start in one long test. The splash is polled until it starts the next
 * activity, MainActivity is built from that intent, and each pager tab's rows are printed through
 * AppHost.texts. The laid-out decor view is then drawn to a PNG, and finally stops the server on
 * every path, including the early return.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, with Robolectric as the host: the stand-in server on a loopback port
 * as the HTTP proxy, mounted external storage, then ShouYeActivity as a launcher starts it and the
 * screen it opens. Prints what each screen shows and writes target/main-screen.png. Asserts nothing;
 * run by the README's start command, not by the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        StubServer server = AppHost.online();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity splash = Robolectric.buildActivity(ShouYeActivity.class, launch).setup().get();
            System.out.println("== " + splash.getClass().getSimpleName());
            Intent next = null;
            // Polls up to 50 times, 100 ms apart, about 5 s in all, for the splash to start its
            // next activity.
            for (int i = 0; i < 50 && next == null; i++) {
                Thread.sleep(100);
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("the splash opened nothing");
                return;
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // 2 s of looper time lets work posted by MainActivity run before its title and rows
            // are read.
            AppHost.idle(2000);
            System.out.println("== " + main.getClass().getSimpleName() + ": " + main.titleView.getText());
            View decor = main.getWindow().getDecorView();
            // Measuring and laying out at a fixed 480x800 gives the pager a width, which the tab
            // match below needs.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
            for (int p = 0; p < pager.getAdapter().getCount(); p++) {
                System.out.println("-- tab " + pager.getAdapter().getPageTitle(p));
                ListAdapter rows = null;
                for (int c = 0; c < pager.getChildCount(); c++) {
                    View list = pager.getChildAt(c).findViewById(R.id.activity_main_ListView);
                    // The pager keeps several pages as children, and page p is the one laid out at
                    // p times the pager width. For example, the second tab's page sits at left
                    // 480.
                    if (list != null && pager.getChildAt(c).getLeft() == p * pager.getWidth()) {
                        rows = ((ListView) list).getAdapter();
                    }
                }
                for (int r = 0; r < rows.getCount(); r++) {
                    // getView with a null convertView builds each row fresh, including rows that
                    // are off screen.
                    System.out.println("   " + String.join(" | ", AppHost.texts(rows.getView(r, null, pager))));
                }
            }
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            // With GraphicsMode NATIVE, drawing produces real pixels in the bitmap.
            decor.draw(new Canvas(shot));
            File file = new File("target/main-screen.png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
