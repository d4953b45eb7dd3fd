/*
 * Runnable that finds the row tagged with the app's id in the adapter's list view and shows that
 * row's badge; if no row with that tag is attached, it does nothing.
 */
package com.drararo.wall.view;

import com.drararo.wall.core.AppInfo;

/**
 * 图标更新任务的私有类
 * 
 */
class IconRefreshTask implements Runnable {

	final AppAdapter owner;

	final AppInfo app;

	/**
	 * 构造图标更新任务
	 * 
	 * @param owner
	 *            程序适配器
	 * 
	 * @param app
	 *            需要更新的程序信息对象
	 */
	IconRefreshTask(AppAdapter owner, AppInfo app) {
		this.owner = owner;
		this.app = app;
	}

	@Override
	public void run() {
		AppItemView view = (AppItemView) owner.listView.findViewWithTag(app.id);
		if (view != null) {
			view.setBadgeVisible(true);
		}
	}
}
