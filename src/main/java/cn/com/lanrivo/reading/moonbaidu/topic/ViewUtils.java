/*
 * Small UI and manifest helpers. One builds a two-colour button background. The other reads a
 * manifest meta-data value as a string, falling back to a default.
 */
package cn.com.lanrivo.reading.moonbaidu.topic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class ViewUtils {

	public static StateListDrawable createStateDrawable(String color1, String color2) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		Drawable normal = new ColorDrawable(Color.parseColor(color1));
		Drawable pressed = new ColorDrawable(Color.parseColor(color2));
		// Selected and pressed both use the second colour. StateListDrawable uses the first state
		// set that matches, so the empty set must stay last as the fallback.
		stateListDrawable.addState(new int[] { android.R.attr.state_selected },
				pressed);
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressed);
		stateListDrawable.addState(new int[] {}, normal);
		return stateListDrawable;
	}

	public static String getMetaDataString(Context context, String key,
			String defaultValue) {
		String result = defaultValue;

		// Any failure here returns defaultValue, including a missing package or an app with no
		// meta-data bundle, where metaData is null.
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);

			Object value = applicationInfo.metaData.get(key);
			if (value != null) {
				// Non-string values such as integers come back through toString.
				result = value.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
