/*
 * Runnable that calls loadData on its PageListView each time it runs.
 */
package com.drararo.wall.core;

class RefreshRunnable implements Runnable {
	RefreshRunnable(PageListView listView) {
		this.pageListView = listView;
	}

	final PageListView pageListView;

	@Override
	public void run() {
		pageListView.loadData();
	}
}
