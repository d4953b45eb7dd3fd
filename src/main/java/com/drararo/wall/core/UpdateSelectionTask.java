/*
 * Updates the adapter's selected row. INVALID_POSITION clears the selection; any other position
 * first collapses the previously selected item and then selects the new one. In both cases the
 * adapter is then told to redraw.
 */
package com.drararo.wall.core;

import android.widget.ListView;

class UpdateSelectionTask implements Runnable {

	final IndexPostListener listener;
	final int position;

	UpdateSelectionTask(IndexPostListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	public void run() {
		if (position == ListView.INVALID_POSITION) {
			listener.owner.selectedPosition = position;
		} else {
			if (listener.owner.selectedPosition != ListView.INVALID_POSITION) {
				((AppInfo) listener.owner.items.get(listener.owner.selectedPosition)).expanded = false;
			}
			listener.owner.selectedPosition = position;
		}
		listener.owner.notifyDataSetChanged();
	}

}
