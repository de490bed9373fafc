package ad.offer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import android.framework.util.FileCloseUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawables read from the app's assets/ folder. Both return null when the asset is missing.
 */
public final class AssetDrawables
{
	public static Drawable getDrawable(Context context, String assetName)
	{
		Bitmap bitmap = loadBitmap(context, assetName);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * A nine-patch when the image carries a nine-patch chunk, else a plain bitmap drawable.
	 */
	public static Drawable getNinePatch(Context context, String assetName)
	{
		Bitmap bitmap = loadBitmap(context, assetName);
		if (bitmap == null)
		{
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk))
		{
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	private static Bitmap loadBitmap(Context context, String assetName)
	{
		InputStream in = null;
		try
		{
			in = context.getAssets().open(assetName);
			return BitmapFactory.decodeStream(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			FileCloseUtil.close(in);
		}
	}
}
