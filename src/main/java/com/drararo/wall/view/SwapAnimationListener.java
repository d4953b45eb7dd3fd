package com.drararo.wall.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class SwapAnimationListener implements Animation.AnimationListener {

	final TabBar owner;
	final LinearLayout fromLayout;
	final LinearLayout toLayout;

	SwapAnimationListener(TabBar owner, LinearLayout fromEl, LinearLayout toEl) {
		this.owner = owner;
		this.fromLayout = fromEl;
		this.toLayout = toEl;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.fromLayout.setVisibility(View.INVISIBLE);
		this.toLayout.setVisibility(View.VISIBLE);
	}

}
