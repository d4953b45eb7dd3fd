/*
 * Refreshable that makes the list's more button clickable again, then reloads page 0 of the
 * PageListView.
 */
package com.drararo.wall.core;

class EnableClickCallback implements Refreshable {
	EnableClickCallback(PageListView listView) {
		this.pageListView = listView;
	}

	final PageListView pageListView;

	@Override
	public void refresh() {
		pageListView.moreButton.setClickable(true);
		pageListView.loadPage(0);
	}
}
