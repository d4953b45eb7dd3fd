/*
 * Behaves exactly like CollapseToggleListener on an AppDetailView: the current introExpanded value
 * picks the icon, drawable 14 with a five-line cap or drawable 30 with no cap.
 */
package com.drararo.wall.core;

import android.view.View;
import com.drararo.wall.image.ResourceImageCache;

// Switches the description between five lines and its full length.
class ExpandToggleListener implements View.OnClickListener {
	ExpandToggleListener(AppDetailView k) {
		this.detailView = k;
	}

	final AppDetailView detailView;

	@Override
	public void onClick(View v) {
		if (this.detailView.introExpanded) {
			detailView.expandIcon
					.setBackgroundDrawable(ResourceImageCache.loadDrawable(
							detailView.context, 14));
			detailView.introText.setMaxLines(5);
		} else {
			detailView.expandIcon
					.setBackgroundDrawable(ResourceImageCache.loadDrawable(
							detailView.context, 30));
			detailView.introText.setMaxLines(Integer.MAX_VALUE);
		}
		// Toggling last keeps the check above tied to the state before the click.
		detailView.introExpanded = !detailView.introExpanded;
	}
}
