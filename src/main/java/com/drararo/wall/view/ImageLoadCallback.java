/*
 * Receives notice that an image file has downloaded and posts an ImageLoadTask, carrying this
 * callback, the tag and the file, to the given handler, so the icon update runs on the handler's
 * thread rather than the caller's.
 */
package com.drararo.wall.view;

import android.os.Handler;

import com.drararo.wall.download2.ImageCallback;

import java.io.File;

/**
 * 图片加载回调处理器
 * 
 */
class ImageLoadCallback implements ImageCallback {
	final AppAdapter owner;
	
	final Handler handler;
	
	/**
	 * 构造图片加载回调处理器对象
	 * 
	 * @param owner
	 *        程序适配器
	 * 
	 * @param handler
	 *        程序操作句柄
	 */
	ImageLoadCallback(AppAdapter owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public void onDownloaded(int tag, File imageFile) {
		this.handler.post(new ImageLoadTask(this, tag, imageFile));
	}
}
