/*
 * Static factories for backgrounds built in code: a three-layer rating bar drawable from asset
 * images, and state lists that switch colours or asset images as a view is pressed, focused or
 * selected. StateListDrawable picks the first entry whose states all match. Each method therefore
 * adds its most specific states first and ends with an empty set as the default.
 */
package android.framework.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import ad.offer.AssetDrawables;

/**
 * 该类主要用来动态设置View背景
 */
public class DrawableUtil {

	public static LayerDrawable getDetailRatingSelector(Context context, String backgroundPath, String progressPath)
	{
		Drawable background =AssetDrawables.getDrawable(context, backgroundPath);
		Drawable progress =AssetDrawables.getDrawable(context, progressPath);
		//构建LayerDrawable对象, 按id为RatingBar设置各层的图片
		LayerDrawable bg =new LayerDrawable(new Drawable[] { background, background, progress });
		bg.setId(0, android.R.id.background);
		bg.setId(1, android.R.id.secondaryProgress);
		bg.setId(2, android.R.id.progress);
		return bg;
	}
	
	public static StateListDrawable getDetailButtonSelector()
	{
		//构建StateListDrawable对象
		StateListDrawable bg =new StateListDrawable();
		Drawable background_normal =new ColorDrawable(Color.parseColor("#FF1d8522"));
		Drawable background_pressed =new ColorDrawable(Color.parseColor("#FF768b24"));
		Drawable background_focused =new ColorDrawable(Color.parseColor("#FF768b24"));
		
		Drawable background_useless =new ColorDrawable(Color.parseColor("#FFF0E68C"));
		
		//为不同状态设置不同的图片
		bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, background_pressed);
		bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, background_focused);
		bg.addState(new int[] { android.R.attr.state_enabled }, background_normal);
		// The focused-only and window-focused entries reach only disabled views, because every
		// enabled view has already matched an earlier entry.
		bg.addState(new int[] { android.R.attr.state_focused }, background_focused);
		bg.addState(new int[] { android.R.attr.state_window_focused }, background_useless);
		bg.addState(new int[] { }, background_normal);
		return bg;
	}
	
	/**
	 * Same result as DrawableSelectors.getNinePatchSelector: nine-patch assets, with the selected
	 * image while selected or pressed.
	 */
	public static StateListDrawable getSelector(Context context, String path_normal, String path_selected)
	{
		//构建StateListDrawable对象
		StateListDrawable bg =new StateListDrawable();
		Drawable background_normal =AssetDrawables.getNinePatch(context, path_normal);
		Drawable background_selected =AssetDrawables.getNinePatch(context, path_selected);
		//为不同状态设置不同的图片
		bg.addState(new int[] { android.R.attr.state_selected }, background_selected);
		bg.addState(new int[] { android.R.attr.state_pressed }, background_selected);
		bg.addState(new int[] { }, background_normal);
		return bg;
	}
	
	/**
	 * The context argument is unused; both colours are fixed.
	 */
	public static StateListDrawable getSelectorColor(Context context)
	{
		//构建StateListDrawable对象
		StateListDrawable bg =new StateListDrawable();
		Drawable background_normal =new ColorDrawable(Color.parseColor("#F2F2F2"));
		Drawable background_selected =new ColorDrawable(Color.parseColor("#FFFFFF"));
		//为不同状态设置不同的图片
		bg.addState(new int[] { android.R.attr.state_selected }, background_selected);
		bg.addState(new int[] { android.R.attr.state_pressed }, background_selected);
		bg.addState(new int[] { }, background_normal);
		return bg;
	}
	
	/**
	 * Plain-drawable counterpart of getSelector, matching DrawableSelectors.getDrawableSelector.
	 */
	public static StateListDrawable getSelectorNormal(Context context, String path_normal, String path_selected)
	{
		//构建StateListDrawable对象
		StateListDrawable bg =new StateListDrawable();
		Drawable background_normal =AssetDrawables.getDrawable(context, path_normal);
		Drawable background_selected =AssetDrawables.getDrawable(context, path_selected);
		//为不同状态设置不同的图片
		bg.addState(new int[] { android.R.attr.state_selected }, background_selected);
		bg.addState(new int[] { android.R.attr.state_pressed }, background_selected);
		bg.addState(new int[] { }, background_normal);
		return bg;
	}
}
