/*
 * Click handler for an AppItemView that toggles its app's expanded flag and reports the change
 * through the item's IndexListener.
 */
package com.drararo.wall.core;

import android.view.View;
import android.widget.ListView;

class ToggleVisibilityListener implements View.OnClickListener {
	ToggleVisibilityListener(AppItemView view) {
		this.itemView = view;
	}

	final AppItemView itemView;

	@Override
	public void onClick(View v) {
		// Collapsing hides detailLayout, shows arrowView and reports INVALID_POSITION; expanding
		// changes no views here, it only sets the flag and reports the item's own position.
		if (itemView.app.expanded) {
			itemView.detailLayout.setVisibility(View.GONE);
			itemView.arrowView.setVisibility(View.VISIBLE);
			itemView.app.expanded = false;
			itemView.listener.onIndexChanged(ListView.INVALID_POSITION);
		} else {
			itemView.app.expanded = true;
			itemView.listener.onIndexChanged(itemView.position);
		}
	}
}
