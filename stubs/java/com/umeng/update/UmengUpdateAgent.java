/*
 * Stand-in for Umeng's update agent (com.umeng.update): there is no update service here,
 * so it finds no update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
