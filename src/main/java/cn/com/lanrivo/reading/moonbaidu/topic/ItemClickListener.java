/*
 * Sends a grid tap to the dialog's startInstall with the tapped app.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.Mylog;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AdGridDialog dialog;

    ItemClickListener(AdGridDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        Mylog.d("test", "click ");
        // The position indexes appList directly, because the adapter shows the first entries of
        // that list in the same order.
        AppInfo item = dialog.appList.get(i);
        dialog.startInstall(item);
    }
}
