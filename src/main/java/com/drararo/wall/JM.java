package com.drararo.wall;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drararo.wall.core.TaskObserverRegistry;
import com.drararo.wall.view.FlowView;
import com.drararo.wall.view.TabBar;

/**
 * Screen with a tab bar on top and a flow view filling the rest.
 */
public class JM extends Activity {
	private LinearLayout container;
	private FlowView flowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		container = new LinearLayout(this);
		container.setBackgroundColor(Color.WHITE);
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lllp;
		flowView = new FlowView(this);
		// Weight 1 lets the flow view take all the height left under the tab bar.
		lllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1.0f);
		TabBar tabBar = new TabBar(this, flowView);
		tabBar.selectTab(1);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		container.addView(tabBar, flp);
		container.addView(flowView, lllp);
		// The flow view is linked to the bar after both are added to the container.
		flowView.setTabBar(tabBar);
		lllp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setContentView(container, lllp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls clearMore on destroy, while JP clears the whole registry in finish.
		TaskObserverRegistry.clearMore();
	}
}
