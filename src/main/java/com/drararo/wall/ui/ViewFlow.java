package com.drararo.wall.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 分页视图：每次显示适配器中的一个页面
 * 
 */
public class ViewFlow extends FrameLayout {

	/** 页面切换监听器 */
	private OnSelectListener listener;

	public ViewFlow(Context context) {
		super(context);
	}

	/**
	 * 设置页面适配器
	 * 
	 * @param adapter
	 *            页面适配器
	 * 
	 * @param initialPosition
	 *            初始显示的页面索引
	 */
	public void setAdapter(FlowAdapter adapter, int initialPosition) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		show(initialPosition);
	}

	/**
	 * 设置页面切换监听器
	 * 
	 * @param listener
	 *            页面切换监听器
	 */
	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 切换到指定的页面
	 * 
	 * @param position
	 *            页面索引
	 */
	public void setSelection(int position) {
		show(position);
		if (this.listener != null) {
			this.listener.onSwitched(getChildAt(position), position);
			this.listener.onPageSelected(position);
		}
	}

	private void show(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
	}
}
