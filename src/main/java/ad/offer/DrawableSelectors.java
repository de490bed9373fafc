/*
 * Builds two-state backgrounds from asset images: the second image shows while a view is selected
 * or pressed, and the first otherwise. One variant loads nine-patch images and the other plain
 * drawables, both through AssetDrawables.
 */
package ad.offer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableSelectors
{
	public static StateListDrawable getNinePatchSelector(Context context, String normalPath, String selectedPath)
	{
		StateListDrawable selector = new StateListDrawable();
		Drawable normal = AssetDrawables.getNinePatch(context, normalPath);
		Drawable selected = AssetDrawables.getNinePatch(context, selectedPath);
		selector.addState(new int[] { android.R.attr.state_selected }, selected);
		selector.addState(new int[] { android.R.attr.state_pressed }, selected);
		// The empty state set matches every state, so it goes last; StateListDrawable uses the
		// first matching entry, and adding it earlier would hide the selected image.
		selector.addState(new int[0], normal);
		return selector;
	}

	public static StateListDrawable getDrawableSelector(Context context, String normalPath, String selectedPath)
	{
		StateListDrawable selector = new StateListDrawable();
		Drawable normal = AssetDrawables.getDrawable(context, normalPath);
		Drawable selected = AssetDrawables.getDrawable(context, selectedPath);
		selector.addState(new int[] { android.R.attr.state_selected }, selected);
		selector.addState(new int[] { android.R.attr.state_pressed }, selected);
		selector.addState(new int[0], normal);
		return selector;
	}
}
