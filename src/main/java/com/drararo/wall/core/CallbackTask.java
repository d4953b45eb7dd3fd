package com.drararo.wall.core;

import com.drararo.wall.download.DownloadTask;

class CallbackTask implements Runnable {

	final DownloadCallback owner;
	final DownloadTask item;
	final int result;

	CallbackTask(DownloadCallback owner, DownloadTask item, int result) {
		this.owner = owner;
		this.item = item;
		this.result = result;
	}

	public void run() {
		owner.handleStatus(item, result);
	}

}
