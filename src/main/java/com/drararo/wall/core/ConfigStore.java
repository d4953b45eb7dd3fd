package com.drararo.wall.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 积分墙配置：合作方id、渠道id、积分单位
 *
 */
public class ConfigStore {

	private static final String PREFS = "jfq_config";

	public static void save(Context context, String cooId, String channelId,
			String unit) {
		SharedPreferences sp = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("cooId", cooId);
		editor.putString("channelId", channelId);
		editor.putString("unit", unit);
		editor.commit();
	}

	public static String getCooId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString("cooId", "");
	}

	public static String getChannelId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString("channelId", "");
	}

	public static String getUnit(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString("unit", "");
	}

	public static String getUnitName(Context context) {
		return getUnit(context);
	}

	public static String getPriceUnit(Context context) {
		return getUnit(context);
	}
}
