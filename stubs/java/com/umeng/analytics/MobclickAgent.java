/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics): nothing is sent anywhere;
 * onEvent keeps the events it was given so a run can read them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	private static final List<String> events = new ArrayList<String>();

	public static void onError(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static synchronized void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	/** The events given to onEvent, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}
}
