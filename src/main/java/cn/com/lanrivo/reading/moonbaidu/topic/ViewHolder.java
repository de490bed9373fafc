/*
 * Holds the views of one grid cell so a recycled cell skips the findViewById lookups.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
        /**
         * This field is set by the constructor but never read in these classes.
         */
        final AdGridAdapter adapter;	
        TextView appNameView;
		ImageView iconView;
        TextView sizeView;
        TextView downNumView;
        ViewHolder(AdGridAdapter adapter) {
        	this.adapter = adapter;
		}
        
}
