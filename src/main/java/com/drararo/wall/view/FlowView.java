package com.drararo.wall.view;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.drararo.wall.ui.FlowAdapter;
import com.drararo.wall.ui.ViewFlow;

import java.util.ArrayList;

public class FlowView extends LinearLayout {

	AppListPanel leftPage = null; 
	AppListPanel rightPage = null; 
	private Handler handler = new Handler();
	int currentPage = 1;
	private ViewFlow flow;
	private Context context; 
	TabBar tabBar;
	public FlowView(Context context) {
		super(context);
		this.context = context;
		this.flow = new ViewFlow(this.context);
		this.leftPage = new AppListPanel(context, 0, this);
		this.rightPage = new AppListPanel(context, 1, this);
		ArrayList contentViews = new ArrayList();
		contentViews.add(this.leftPage);
		contentViews.add(this.rightPage);
		this.flow.setAdapter(new FlowAdapter(context, contentViews), this.currentPage);
		this.flow.setOnSelectListener(new FlowListener(this));
		addView(this.flow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.handler.postDelayed(new ViewStarter(this), 300L);
	}

	public void showPage(int i) {
		this.flow.setSelection(i);
	}

	public void setTabBar(TabBar tabBar) {
		this.tabBar = tabBar;
	}
}
