/*
 * Timer task that starts MainActivity from the given ShouYeActivity and then finishes it, so Back
 * does not return there.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.content.Intent;

import java.util.TimerTask;

final class MainJumpTask extends TimerTask {
    MainJumpTask(ShouYeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    private final ShouYeActivity activity;
}
