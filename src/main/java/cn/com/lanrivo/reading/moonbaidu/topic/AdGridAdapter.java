/*
 * Binds the ad grid to the dialog's app list, showing at most the first four entries in list
 * order. For each cell it shows the name, download count and a readable file size, then loads the
 * icon from local storage or its remote URL. The `holder` field is overwritten on every getView,
 * so it always holds the cell bound last, and IconLoadCallback reads it when an icon finishes
 * loading.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.framework.util.AndroidDrawableCacheUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrivo.reading.moonbaidu.R;

import java.text.DecimalFormat;

final class AdGridAdapter extends BaseAdapter {
    final AdGridDialog dialog;
    ViewHolder holder;

    AdGridAdapter(AdGridDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public final int getCount()
    {
        // The count is the smaller of the list size and four, so 2 apps give 2 cells and 9 apps
        // give 4. An empty list gives 0.
        if(dialog.appList.size() < 4)
        { 
            if(dialog.appList.size() != 0)
                return dialog.appList.size();
            else
                return 0;
        } else
        {
            return 4;
        }
    }

    @Override
    public final Object getItem(int i)
    {
        return dialog.appList.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewgroup)
    {
        	// A recycled view already carries its holder as a tag, so its child views are looked
        	// up only once per inflated cell.
        	if (view == null) {
		        holder = new ViewHolder(this);
		        view = LayoutInflater.from(dialog.context).inflate(R.layout.ad_grid_cell,
		        		null);
		
		        holder.downNumView = (TextView) view.findViewById(R.id.topicdownnum);
		        holder.iconView = (ImageView) view.findViewById(R.id.adicon);
		        holder.appNameView = (TextView) view.findViewById(R.id.topicappname);
		        holder.sizeView = (TextView) view.findViewById(R.id.topicappsize);
		        view.setTag(holder);
		} else {
		        holder = (ViewHolder) view.getTag();
		}
		holder.appNameView.setText(dialog.appList.get(position).getAppName());
		String sizeStr = dialog.appList.get(position).getAfs();
		String fileSize;
		float sizeValue;
		// afs must be a decimal byte count. A non-numeric value throws NumberFormatException here,
		// but the parser swaps in "123456" when afs is empty or "0".
		Long size = Long.parseLong(sizeStr);
		//MB换算
		if (size>1048576L) {
			sizeValue = (float) (size*1.0/(1024.0*1024.0));
			DecimalFormat df = new DecimalFormat("#.00");
			fileSize = df.format(sizeValue)+"MB";
		//KB换算
		} else if (size>1024){
			sizeValue =(float) (size * 1.0/1024.0);
			DecimalFormat df = new DecimalFormat("#.00");
			fileSize = df.format(sizeValue)+"KB";
		//byte换算
		} else {
			fileSize = size+"byte";
		}
		holder.sizeView.setText(fileSize);
		holder.downNumView.setText(dialog.appList.get(position).getDownNum());
		
		String pkg = dialog.appList.get(position).getPackageName();
		// The local icon path is keyed by package name, so apps that share a package share one
		// cached icon file.
		String iconUri = FileVerifier.storageRoot+"/topic/pic/"+pkg;
		// The icon is looked up at iconUri with the remote icon URL as a second source, and the
		// callback is given the same local path to reload from after a load succeeds.
		AndroidDrawableCacheUtil.loadDrawable(dialog.context, holder.iconView,R.drawable.icon, 
				iconUri,dialog.appList.get(position).getIconUrl(), new IconLoadCallback(this, iconUri));
		return view;
    }
}
