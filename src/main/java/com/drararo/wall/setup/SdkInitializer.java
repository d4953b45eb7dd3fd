package com.drararo.wall.setup;

import android.content.Context;

import com.drararo.wall.download.DownloadManager;

/**
 * SDK 初始化：创建下载管理器
 * 
 */
public class SdkInitializer {

	public static void init(Context context) {
		DownloadManager.getInstance(context);
	}
}
