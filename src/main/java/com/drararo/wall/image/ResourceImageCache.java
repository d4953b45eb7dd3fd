/*
 * Loads images stored back to back in a single asset file and caches them like the file-based
 * cache, but keyed by an integer id instead of a path. decodeResource reads the bytes of image n,
 * which lie between offsets[n-1] and offsets[n], and decodes them. loadBitmap and loadDrawable
 * each check their own static map of soft references before decoding, and loadDrawable passes the
 * result through toDrawable for density scaling. A null result is never cached.
 */
package com.drararo.wall.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存器
 * 
 */
public class ResourceImageCache {

	/** 画布密度 */
	private static int screenDensity;
	/** 图片对象容器 */
	private static Map bitmapCache = new HashMap();
	
	/** 绘制图容器 */
	private static Map drawableCache = new HashMap();
	
	/** 图片在资源文件中的游标容器 */
	private static final int[] offsets = new int[]{
			0, 12261, 24637, 36757, 49150,
			61679, 76658, 91187, 103716, 108827,
			115379, 121855, 126195, 130135, 133158,
			136713, 141050, 145492, 148420, 151299,
			247293, 254934, 262201, 262674, 267363,
			270988, 274545, 278921, 282043, 285223,
			288233, 291782, 296119, 300524
	};

	/**
	 * 加载图片对象
	 * 
	 * @param c
	 *            上下文件对象
	 * 
	 * @param imgResId
	 *            图片资源的标识码：本地资源图片已被标识化
	 * 
	 * @return 图片对象
	 */
	public static Bitmap loadBitmap(Context c, int imgResId) {
		Bitmap b;
		// The int id is boxed to Integer, so lookups match by value.
		if (bitmapCache.containsKey(imgResId)) {
			b = (Bitmap) ((SoftReference) bitmapCache.get(imgResId)).get();
			if (b != null)
				return b;
		}
		b = decodeResource(c, imgResId);
		if (b != null)
			bitmapCache.put(imgResId, new SoftReference(b));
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
		if (screenDensity == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			screenDensity = dm.densityDpi;
		}
		// Uses the same density formula as the file cache, with this class's own cached
		// screenDensity.
		bd = new BitmapDrawable(b);
		/* 密度改变一下就好了 */
		bd.setTargetDensity((int) (screenDensity * (1.0f * screenDensity / 240)));
		return bd;
	}

	/**
	 * 解析资源文件并返回图片对象
	 * 
	 * @param c
	 *            上下文件句柄
	 * 
	 * @param resId
	 *            资源标识码
	 * 
	 * @return 图片对象
	 */
	public static Bitmap decodeResource(Context c, int resId) {
		Bitmap b = null;
		
		InputStream is = null;
		// The asset is opened again on every call and read from its start, so ids further into the
		// file skip more bytes.
		try {
			is = c.getAssets().open("jfq_res/j.dat");
			DataInputStream dis = new DataInputStream(is);
			// Valid ids run from 1 to 33 because offsets has 34 entries; id 11 skips 115379 bytes
			// and reads 121855 − 115379 = 6476 bytes.
			dis.skipBytes(offsets[resId - 1]);
			byte data[] = new byte[offsets[resId] - offsets[resId - 1]];
			dis.readFully(data);
			// decodeByteArray returns null for bytes it cannot decode, and that null is passed
			// back to the caller.
			b = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the underlying stream is enough, because the DataInputStream only wraps it.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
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
	 * @param resId
	 *            图片资源标识码
	 * 
	 * @return Drawable 绘制图片对象
	 */
	public static Drawable loadDrawable(Context c, int resId) {
		Drawable bd;
		if (drawableCache.containsKey(resId)) {
			bd = (Drawable) ((SoftReference) drawableCache.get(resId)).get();
			if (bd != null)
				return bd;
		}
		Bitmap b = decodeResource(c, resId);
		if (b == null)
			return null;
		bd = toDrawable(c, b);
		drawableCache.put(resId, new SoftReference(bd));
		return bd;
	}
}
