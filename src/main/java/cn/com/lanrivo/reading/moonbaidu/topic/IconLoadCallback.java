/*
 * Reacts to icon loads started by AdGridAdapter. A failure is only logged. A success refreshes the
 * grid and reloads the icon from the local path it was given.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.AndroidDrawableCacheUtil;
import android.framework.util.Mylog;
import android.widget.ImageView;

import cn.com.lanrivo.reading.moonbaidu.R;

final class IconLoadCallback implements AndroidDrawableCacheUtil.DrawableCallback {
    final AdGridAdapter adapter;
    final String iconUrl;

    IconLoadCallback(AdGridAdapter adapter, String iconUrl)
    {
        this.adapter = adapter;
        this.iconUrl = iconUrl;
    }

    @Override
    public final void loadError(ImageView imageview, String s)
    {
        Mylog.d("test", "download icon ERROR!!!!!!!!!!" + s);
    }

    @Override
    public final void loadSucc(ImageView imageview, String s)
    {
        adapter.dialog.adapter.notifyDataSetChanged();
        // The reload passes no remote URL and no callback, so it reads only the local file and
        // cannot start this callback again. It targets the icon view of whichever cell the adapter
        // bound last.
        AndroidDrawableCacheUtil.loadDrawable(adapter.dialog.context, adapter.holder.iconView, R.drawable.icon, iconUrl, null, null);
        Mylog.d("test", "download icon success!!!!!!!!!!" + s);
    }
}
