package com.drararo.wall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drararo.wall.core.AdPrefs;
import com.drararo.wall.core.CommonUtils;
import com.drararo.wall.core.ConfigStore;
import com.drararo.wall.view.AppStore;

/**
 * Resolves the classes for the screens, receiver and service, and launches the wall screens.
 */
public class KPManager {
	private static KPManager manager = null;
	private static Class ChildActivity = null;
	private static Class ChildDetailActivity = null;
	private static Class ChildReceiver = null;
	private static Class MoreChildActivity = null;
	private static Class ChildService = null;

	/**
	 * The constructor resolves all five classes at once; the static getters resolve lazily, so
	 * they also work before getInstance.
	 */
	public KPManager(Context context) {
		ChildActivity = CommonUtils.findActivityClass(context, JP.class);
		if (ChildActivity == null) {
		}
		ChildDetailActivity = CommonUtils.findActivityClass(context, JD.class);
		if (ChildDetailActivity == null) {
		}
		ChildReceiver = CommonUtils.findReceiverClass(context, JR.class);
		if (ChildReceiver == null) {
		}
		MoreChildActivity = CommonUtils.findActivityClass(context, JM.class);
		if (MoreChildActivity == null) {
		}
		ChildService = CommonUtils.findServiceClass(context, JS.class);
		if (ChildService == null) {
		}
	}
	public static Class getChildActivity(Context context) {
		if (ChildActivity == null)
			ChildActivity = CommonUtils.findActivityClass(context, JP.class);
		return ChildActivity;
	}

	public static Class getChildDetailActivity(Context context) {
		if (ChildDetailActivity == null)
			ChildDetailActivity = CommonUtils.findActivityClass(context, JD.class);
		return ChildDetailActivity;
	}

	public static Class getChildReceiver(Context context) {
		if (ChildReceiver == null)
			ChildReceiver = CommonUtils.findReceiverClass(context, JR.class);
		return ChildReceiver;
	}

	public static Class getChildSercive(Context context) {
		if (ChildService == null)
			ChildService = CommonUtils.findServiceClass(context, JS.class);
		return ChildService;
	}

	public static KPManager getInstance(Context context) {
		if (manager == null)
			manager = new KPManager(context);
		return manager;
	}
	public static Class getMoreChildActivity(Context context) {
		if (MoreChildActivity == null)
			MoreChildActivity = CommonUtils.findActivityClass(context, JM.class);
		return MoreChildActivity;
	}
	public void setProperties(Context context,String cooId,String channelId,String unit){
		ConfigStore.save(context,cooId,channelId,unit);
	}
	public void showList(Context context) {
		// Logs the stored configuration under the jfq__log tag before launching.
		Log.i("jfq__log", "cooid:" + ConfigStore.getCooId(context));
		Log.i("jfq__log", "channelid:" + ConfigStore.getChannelId(context));
		Log.i("jfq__log", "unit:" + ConfigStore.getUnit(context));
		Log.i("jfq__log", "unit:" + ConfigStore.getUnitName(context));
		Intent intent = new Intent();
		// Makes sure the singleton and its classes exist before the class lookup below.
		KPManager.getInstance(context);
		intent.setClass(context, KPManager.getChildActivity(context));
		// NEW_TASK is required because the context passed in may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// showList records through AdPrefs and showMore through AppStore, both with -11 and 1.
		AdPrefs.updateActivation(context, -11, 1);
	}
	public void showMore(Context context){
		Intent intent = new Intent();
		KPManager.getInstance(context);
		intent.setClass(context, KPManager.getMoreChildActivity(context));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		AppStore.updateRecord(context, -11, 1);
	}
}
