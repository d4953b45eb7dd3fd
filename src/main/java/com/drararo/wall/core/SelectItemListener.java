/*
 * Item click listener that shows the owning AppDetailView's full-size gallery and scrolls it to
 * the clicked position.
 */
package com.drararo.wall.core;

import android.view.View;
import android.widget.AdapterView;

class SelectItemListener implements AdapterView.OnItemClickListener {

	final AppDetailView owner;

	SelectItemListener(AppDetailView owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		owner.fullGallery.setVisibility(View.VISIBLE);
		owner.fullGallery.setSelection(position);
	}
}
