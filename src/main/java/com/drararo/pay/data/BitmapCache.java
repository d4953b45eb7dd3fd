/*
 * Loads images from the app's assets and turns them into drawables scaled to the screen density.
 * loadBitmap keeps each decoded bitmap in a static map keyed by asset name, and loadDrawable
 * passes that bitmap to toDensityDrawable. loadNinePatch reads from a fixed asset subfolder,
 * parses the nine-patch data with NinePatchChunk and applies the same scaling. The screen density
 * is read once and kept in a static field that both scaling paths share.
 */
package com.drararo.pay.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache
{
	/**
	 * Static and unbounded, so entries stay for the life of the process. Keys are the exact asset
	 * name strings, and only the success path stores an entry.
	 */
	private static Map bitmapCache = new HashMap();

	public static Bitmap loadBitmap(Context context, String name)
	{
		Bitmap bitmap = null;
		if (bitmapCache.containsKey(name))
		{
			bitmap = (Bitmap) bitmapCache.get(name);
		}
		else
		{
			InputStream is = null;
			try
			{
				is = context.getAssets().open(name);

				bitmap = BitmapFactory.decodeStream(is);

				bitmapCache.put(name, bitmap);
			}
			catch (IOException ie)
			{
				// When the asset cannot be opened, a blank 50x50 bitmap is returned. It is not
				// cached, so the next call with the same name tries the asset again.
				bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
			}
			finally
			{
				if (is != null)
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return bitmap;
	}

	/**
	 * Zero means the density has not been read yet; the first call to either scaling method fills
	 * it from the default display.
	 */
	private static int densityDpi;

	public static Drawable toDensityDrawable(Context context, Bitmap bitmap)
	{
		if (densityDpi == 0)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			densityDpi = metrics.densityDpi;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		// The target density works out to densityDpi squared divided by 240. On a 320 dpi screen,
		// scale is 1.333 and the target is (int)(320 * 1.333) = 426; on a 240 dpi screen the
		// target stays 240.
		float scale = 1.0F * densityDpi / DisplayMetrics.DENSITY_HIGH;

		drawable.setTargetDensity((int) (densityDpi * scale));
		return drawable;
	}

	public static Drawable loadDrawable(Context context, String name)
	{
		Bitmap bitmap = loadBitmap(context, name);
		return toDensityDrawable(context, bitmap);
	}

	public static NinePatchDrawable loadNinePatch(Context context, String name)
	{
		NinePatchDrawable ninePatchDrawable = null;
		try
		{
			// Unlike loadBitmap, the name is prefixed with "drararo_pay_res/", and the decoded
			// bitmap is not cached.
			InputStream is = context.getAssets().open("drararo_pay_res/" + name);

			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			byte[] chunk = bitmap.getNinePatchChunk();

			// If the image carries no nine-patch chunk, the method returns null. Any exception is
			// printed and also gives null.
			if (NinePatch.isNinePatchChunk(chunk))
			{
				Rect rect = new Rect();

				NinePatchChunk ninePatch = NinePatchChunk.parse(chunk);

				// The padding passed in comes from parsing the chunk, not from the drawable
				// itself.
				ninePatchDrawable = new NinePatchDrawable(bitmap, chunk, ninePatch.padding, null);

				ninePatchDrawable.getPadding(rect);
				
				if (densityDpi == 0)
				{
					DisplayMetrics metrics = new DisplayMetrics();
					((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
					densityDpi = metrics.densityDpi;
				}

				float scale = 1.0F * densityDpi / DisplayMetrics.DENSITY_HIGH;

				ninePatchDrawable.setTargetDensity((int) (densityDpi * scale));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return ninePatchDrawable;
	}
}
