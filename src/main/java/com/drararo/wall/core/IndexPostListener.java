package com.drararo.wall.core;

class IndexPostListener implements IndexListener {
	IndexPostListener(AppListAdapter listAdapter) {
		this.adapter = listAdapter;
	}

	final AppListAdapter adapter;

	@Override
	public void onIndexChanged(int state) {
		adapter.handler.post(new UpdateSelectionTask(this, state));
	}
}
