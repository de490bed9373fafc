package cn.com.lanrivo.reading.moonbaidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.Timer;

/**
 * Start screen. With an active mobile or Wi-Fi connection, MainJumpTask runs after 500 ms, unless
 * the screen is destroyed first.
 * Otherwise a dialog asks the user to get online first.
 */
public class ShouYeActivity extends Activity {
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_ye);

        boolean mobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no connection. Other network types, such as
        // Ethernet, count as offline here.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            mobile = true;
        }
        boolean wifi = false;
        ConnectivityManager cm0 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo0 = cm0.getActiveNetworkInfo();
        if (networkInfo0 != null && networkInfo0.getType() == ConnectivityManager.TYPE_WIFI) {
            wifi = true;
        }
        if (mobile || wifi) {
            timer = new Timer();     //设置定时器
            // Timer runs the task on its own background thread, not on the UI thread.
            timer.schedule(new MainJumpTask(this), 500);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ShouYeActivity.this);
            builder.setTitle("温馨提示ʾ");
            builder.setMessage("请检查网络是否正常？联网获取数据之后才能离线使用.");
            builder.setPositiveButton("确定", new ShouYeDialogListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer's thread, and the jump if it has not run yet.
        if (timer != null) {
            timer.cancel();
        }
    }
}
