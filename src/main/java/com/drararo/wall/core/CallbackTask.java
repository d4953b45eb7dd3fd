/*
 * Wraps one handleStatus call on a DownloadCallback, with a fixed task and state, so the call can
 * be posted and run later.
 */
package com.drararo.wall.core;

import com.drararo.wall.download.DownloadTask;

class CallbackTask implements Runnable {

	final DownloadCallback owner;
	final DownloadTask task;
	final int state;

	CallbackTask(DownloadCallback owner, DownloadTask task, int state) {
		this.owner = owner;
		this.task = task;
		this.state = state;
	}

	public void run() {
		owner.handleStatus(task, state);
	}

}
