package com.drararo.wall.view;

import android.view.View;

import com.drararo.wall.ui.OnSelectListener;

class FlowListener implements OnSelectListener {

	final FlowView owner;

	FlowListener(FlowView owner) {
		this.owner = owner;
	}

	@Override
	public void onSwitched(View currentItem, int position) {
	}

	@Override
	public void onPageSelected(int position) {
		this.owner.rightPage.reload();
		this.owner.leftPage.reload();
		this.owner.tabBar.moveIndicator(position);
	}

}
