/*
 * Loads images from file paths and keeps them in two static maps keyed by path, one for Bitmap and
 * one for Drawable, each holding soft references that the garbage collector may clear when memory
 * runs low. loadBitmap and loadDrawable each check their own map first and fall back to decodeFile
 * on a miss; loadDrawable then wraps the bitmap through toDrawable, which scales it by a screen
 * density read once and kept in a static field. The two maps fill independently, so a path loaded
 * both ways is decoded twice. A failed load returns null and is not stored, so it is retried on
 * the next call.
 */
package com.drararo.wall.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 外部图像缓存器
 * 
 */
public class FileImageCache {

	/** 画布密度 */
	private static int screenDensity;

	/** 图片对象容器 */
	private static Map bitmapCache = new HashMap();

	/** 绘制图容器 */
	private static Map drawableCache = new HashMap();

	/**
	 * 加载图片对象
	 * 
	 * @param c
	 *            上下文件对象
	 * 
	 * @param path
	 *            图片路径
	 * 
	 * @return 图片对象
	 */
	public static Bitmap loadBitmap(Context c, String path) {
		Bitmap b;
		// A key whose reference has been cleared falls through to a fresh decode, and the put
		// below replaces the stale entry.
		if (bitmapCache.containsKey(path)) {
			b = (Bitmap) ((SoftReference) bitmapCache.get(path)).get();
			if (b != null)
				return b;
		}
		b = decodeFile(c, path);
		if (b != null)
			bitmapCache.put(path, new SoftReference(b));
		return b;
	}

	/**
	 * 将图片转换为缓存对象
	 * 
	 * @param c
	 *            上下件对象
	 * 
	 * @param b
	 *            图片对象
	 * 
	 * @return 缓存的图片对象
	 * 
	 */
	public static Drawable toDrawable(Context c, Bitmap b) {
		BitmapDrawable bd;
		// The density is looked up on the first call only and reused by every later call in this
		// class.
		if (screenDensity == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.densityDpi;
		}
		bd = new BitmapDrawable(b);
		// The target density grows with the square of the screen density and equals it at 240 dpi:
		// 320 dpi gives 320 × 320 / 240 ≈ 426.7, truncated to 426, and 160 dpi gives 106.
		bd.setTargetDensity((int) (screenDensity * (1.0f * screenDensity / 240)));
		return bd;
	}

	/**
	 * 解析图片文件并返回图片对象
	 * 
	 * @param c
	 *            上下文件句柄
	 * 
	 * @param path
	 *            图片路径
	 * 
	 * @return 图片对象
	 */
	public static Bitmap decodeFile(Context c, String path) {
		Bitmap b = null;
		// When external storage is not mounted, null is returned for any path.
		boolean hasSDCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (hasSDCard) {
			FileInputStream is = null;
			try {
				File f = new File(path);
				if (!f.exists()) {
					return b;
				}
				is = new FileInputStream(path);
				b = BitmapFactory.decodeStream(is);
			} catch (OutOfMemoryError oome) {
				oome.printStackTrace();
			} catch (IOException e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return b;
	}

	/**
	 * 加载图片对象
	 * 
	 * @param c
	 *            上下文件句柄
	 * 
	 * @param path
	 *            图片路径
	 * 
	 * @return Drawable 绘制图片对象
	 */
	public static Drawable loadDrawable(Context c, String path) {
		Drawable bd;
		if (drawableCache.containsKey(path)) {
			bd = (Drawable) ((SoftReference) drawableCache.get(path)).get();
			if (bd != null)
				return bd;
		}
		Bitmap b = decodeFile(c, path);
		if (b == null)
			return null;
		bd = toDrawable(c, b);
		drawableCache.put(path, new SoftReference(bd));
		return bd;
	}
}
