package com.drararo.wall.core;

import android.view.View;
import com.drararo.wall.image.ResourceImageCache;

// Switches the description between five lines and its full length.
class CollapseToggleListener implements View.OnClickListener {
	CollapseToggleListener(AppDetailView k) {
		this.detailView = k;
	}

	final AppDetailView detailView;

	@Override
	public void onClick(View v) {
		if (this.detailView.flag) {
			detailView.expandButton
					.setBackgroundDrawable(ResourceImageCache.loadDrawable(
							detailView.context, 14));
			detailView.descriptionView.setMaxLines(5);
		} else {
			detailView.expandButton
					.setBackgroundDrawable(ResourceImageCache.loadDrawable(
							detailView.context, 30));
			detailView.descriptionView.setMaxLines(Integer.MAX_VALUE);
		}
		detailView.flag = !detailView.flag;
	}
}
