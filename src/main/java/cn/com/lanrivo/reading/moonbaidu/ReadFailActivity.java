/*
 * Shows the read_book layout and hands clicks on the back area to a ReadFailFinishListener built
 * with this activity.
 */
package cn.com.lanrivo.reading.moonbaidu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class ReadFailActivity extends Activity{

    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_book);

        backLayout=(LinearLayout)findViewById(R.id.read_book_back);
        backLayout.setOnClickListener(new ReadFailFinishListener(this));
    }
}
