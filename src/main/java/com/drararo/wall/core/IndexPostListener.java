package com.drararo.wall.core;

/**
 * Wraps each index change in an UpdateSelectionTask posted to the adapter's handler, so the update
 * runs through that handler instead of inside the caller.
 */
class IndexPostListener implements IndexListener {
	IndexPostListener(AppListAdapter listAdapter) {
		this.owner = listAdapter;
	}

	final AppListAdapter owner;

	@Override
	public void onIndexChanged(int position) {
		owner.handler.post(new UpdateSelectionTask(this, position));
	}
}
