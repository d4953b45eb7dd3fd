package com.drararo.wall.view;

import com.drararo.wall.core.AppInfo;

class ResultTask implements Runnable {

	final AppListPanel owner;
	final AppInfo[] apps;
	final int page;

	ResultTask(AppListPanel owner, AppInfo[] apps, int page) {
		this.owner = owner;
		this.apps = apps;
		this.page = page;
	}

	@Override
	public void run() {
		if (this.apps == null)
			this.owner.onLoadFailed(this.page);
		else
			this.owner.showApps(this.apps);
	}
}
