package com.drararo.wall.core;

class UpdateSelectionTask implements Runnable {

	final IndexPostListener adapter;
	final int position;

	UpdateSelectionTask(IndexPostListener adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void run() {
		if (position == -1) {
			adapter.owner.selectedPosition = position;
		} else {
			if (adapter.owner.selectedPosition != -1) {
				((AppInfo) adapter.owner.items.get(adapter.owner.selectedPosition)).expanded = false;
			}
			adapter.owner.selectedPosition = position;
		}
		adapter.owner.notifyDataSetChanged();
	}

}
