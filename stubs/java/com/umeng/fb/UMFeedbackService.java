/*
 * Stand-in for Umeng's feedback service (com.umeng.fb): there is no feedback server here,
 * so no reply ever arrives to be notified.
 */
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}
}
