package com.drararo.wall.download;

/** 下载监听 */
public interface DownloadListener {

	/**
	 * 下载一批数据回调
	 * @param task 下载任务
	 * @param downloaded 本次下载大小
	 */
	void onProgress(DownloadTask task, long downloaded);

	/**
	 * 下载状态监听
	 * @param task 下载任务
	 * @param state 状态
	 */
	void onStateChanged(DownloadTask task, int state);

}
