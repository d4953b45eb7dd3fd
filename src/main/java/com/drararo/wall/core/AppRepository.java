package com.drararo.wall.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存开始下载的应用信息，供安装、激活和网络恢复时查找
 * listType 0 积分墙，1 更多应用/游戏
 *
 */
public class AppRepository {

	private static SharedPreferences getPrefs(Context context, int listType) {
		return context.getSharedPreferences("jfq_apps_" + listType,
				Context.MODE_PRIVATE);
	}

	public static void save(Context context, AppInfo appInfo, int listType) {
		String message = appInfo.toMessage();
		SharedPreferences.Editor editor = getPrefs(context, listType).edit();
		editor.putString(appInfo.id + "", message);
		if (appInfo.packageName != null) {
			editor.putString(appInfo.packageName, message);
		}
		editor.commit();
	}

	public static AppInfo query(Context context, String id, int listType) {
		return load(getPrefs(context, listType).getString(id, null));
	}

	public static AppInfo get(Context context, String packageName, int listType) {
		if (packageName == null) {
			return null;
		}
		return load(getPrefs(context, listType).getString(packageName, null));
	}

	private static AppInfo load(String message) {
		AppInfo appInfo = new AppInfo();
		if (appInfo.parse(message)) {
			return appInfo;
		}
		return null;
	}
}
