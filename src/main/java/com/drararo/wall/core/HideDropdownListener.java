/*
 * Item click listener that hides the owning AppDetailView's full-size gallery if it is showing,
 * and does nothing otherwise.
 */
package com.drararo.wall.core;

import android.view.View;
import android.widget.AdapterView;

class HideDropdownListener implements AdapterView.OnItemClickListener {

	final AppDetailView owner;

	HideDropdownListener(AppDetailView owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (owner.fullGallery.getVisibility() == View.VISIBLE) {
			owner.fullGallery.setVisibility(View.GONE);
		}
	}
}
