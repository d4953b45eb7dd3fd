package com.drararo.wall.view;

class FetchTask implements Runnable {

	final AppListPanel owner;
	final int page;

	FetchTask(AppListPanel owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void run() {
		AppFetcher task = new AppFetcher(this.owner.context,
				this.owner.mode == 0 ? 3 : 4, this.page);
		task.setListener(this.owner);
		task.start();
	}

}
