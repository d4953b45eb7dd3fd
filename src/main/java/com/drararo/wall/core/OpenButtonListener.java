package com.drararo.wall.core;

import android.content.Intent;
import android.view.View;

import com.drararo.wall.KPManager;

/**
 * "查看详情"按钮监听器类，打开应用详情页
 */
class OpenButtonListener implements View.OnClickListener {
	final AppItemView itemView;

	OpenButtonListener(AppItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		AppInfo app = itemView.app;
		Intent intent = new Intent();
		intent.putExtra("message", app.toMessage());
		intent.putExtra("isWlist", true);
		intent.putExtra("appState", app.state);
		intent.setClass(itemView.context, KPManager.getInstance(itemView.context).getChildDetailActivity(itemView.context));
		itemView.context.startActivity(intent);
		AdPrefs.updateActivation(itemView.context, app.id, 1);
	}
}
