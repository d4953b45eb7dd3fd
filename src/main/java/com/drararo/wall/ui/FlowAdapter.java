package com.drararo.wall.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 页面适配器：按索引返回给定的页面
 * 
 */
public class FlowAdapter extends BaseAdapter {

	/** 页面集合 */
	private ArrayList<View> views;

	public FlowAdapter(Context context, ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public Object getItem(int position) {
		return this.views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.views.get(position);
	}
}
