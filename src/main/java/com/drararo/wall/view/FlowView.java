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
	TabBar listener;
	public FlowView(Context context2) {
		super(context2);
		this.context = context2;
		this.flow = new ViewFlow(this.context);
		this.leftPage = new AppListPanel(context2, 0, this);
		this.rightPage = new AppListPanel(context2, 1, this);
		ArrayList contentViews = new ArrayList();
		contentViews.add(this.leftPage);
		contentViews.add(this.rightPage);
		this.flow.a(new FlowAdapter(context2, contentViews), this.currentPage);
		this.flow.a(new FlowListener(this));
		addView(this.flow, -1, -1);
		this.handler.postDelayed(new ViewStarter(this), 300L);
	}

	public void showPage(int i) {
		this.flow.setSelection(i);
	}

	public void setListener(TabBar listener) {
		this.listener = listener;
	}
}
