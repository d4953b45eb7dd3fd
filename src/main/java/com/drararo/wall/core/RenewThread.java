package com.drararo.wall.core;

import android.content.Context;
import android.os.Handler;

/**
 * 缓存过期(超过7天)时清理缓存目录，重新记录时间，然后在主线程刷新
 */
class RenewThread extends Thread {
	final Context context;
	final Refreshable callback;

	RenewThread(Context context, Refreshable callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		CommonUtils.clearCacheDir();
		CommonUtils.saveTimestamp(context);
		new Handler(context.getMainLooper()).post(new RefreshTask(callback));
	}

	static class RefreshTask implements Runnable {
		final Refreshable callback;

		RefreshTask(Refreshable callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			callback.refresh();
		}
	}
}
