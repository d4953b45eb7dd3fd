/*
 * After a download, loads the file as a Drawable through the path-keyed FileImageCache, puts it on
 * the row whose tag equals the image tag if that row exists, and reports progress for the tag.
 */
package com.drararo.wall.view;

import android.graphics.drawable.Drawable;

import com.drararo.wall.core.TaskObserverRegistry;
import com.drararo.wall.image.FileImageCache;

import java.io.File;

/**
 * 后台图片下载回调任务
 * 
 */
class ImageLoadTask implements Runnable {
	/** 图片加载回调处理器 */
	final ImageLoadCallback owner;
	
	/** 图像唯一标识码 */
	final int tag;
	
	/** 图片文件 */
	final File imageFile; 
	
	/**
	 * 构造后台图像下载回调任务
	 * 
	 * @param owner
	 *        图片加载回调处理器
	 * 
	 * @param tag
	 *        图像唯一标识码
	 * 
	 * @param imageFile
	 *        图片文件
	 */
	ImageLoadTask(ImageLoadCallback owner, int tag, File imageFile) {
		this.owner = owner;
		this.tag = tag;
		this.imageFile = imageFile;
	}
	
	@Override
	public void run() {
		// The int tag is boxed to Integer, so only rows tagged with an equal Integer match.
		AppItemView view = (AppItemView) owner.owner.listView.findViewWithTag(tag);
		if (imageFile != null && imageFile.exists()) {
			// 加载缓存中的图片
			Drawable drawable = FileImageCache.loadDrawable(owner.owner.context, imageFile.getAbsolutePath());
			if (drawable != null) {
				if (view != null)
					view.setIcon(drawable);
				// Sent after every successful decode, even when no row matched.
				TaskObserverRegistry.notifyProgress(tag, -1, imageFile.getAbsolutePath());
			}
		}
	}
}
