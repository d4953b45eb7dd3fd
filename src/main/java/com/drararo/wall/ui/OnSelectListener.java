package com.drararo.wall.ui;

import android.view.View;

/**
 * 页面切换监听器
 * 
 */
public interface OnSelectListener {

	/**
	 * 页面已切换
	 * 
	 * @param currentItem
	 *            当前显示的页面
	 * 
	 * @param position
	 *            当前页面的索引
	 */
	void onSwitched(View currentItem, int position);

	/**
	 * 页面被选中
	 * 
	 * @param position
	 *            选中页面的索引
	 */
	void onPageSelected(int position);
}
