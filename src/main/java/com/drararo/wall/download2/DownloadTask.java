/*
 * Background job that derives a cache file name from the URL, asks CommonUtils for its location
 * and saves the download there before calling back with the token.
 */
package com.drararo.wall.download2;

import android.content.Context;

import com.drararo.wall.core.CommonUtils;

import java.io.File;

class DownloadTask implements Runnable{
	
	final DownloadManager manager;
	final String url;
	final Context context;
	final int appId;
	final ImageCallback callback;
	final int token;
	
	
	DownloadTask(DownloadManager manager,String url,Context context,int appId,ImageCallback callback,int token){
		this.manager = manager;
		this.url = url;
		this.context = context;
		this.appId = appId;
		this.callback = callback;
		this.token = token;
	}

	@Override
	public void run() {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		String cacheFileName = fileName+".dat";
		File downloadFile = CommonUtils.getDownloadFile(context, cacheFileName, appId);
		if(downloadFile!=null){
			manager.saveToFile(url, downloadFile);
			// Called whether or not saveToFile succeeded; skipped only when no file location was
			// returned.
			callback.onDownloaded(token, downloadFile);
		}
	}
}
