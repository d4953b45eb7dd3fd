package com.drararo.pay.analytics;

import com.drararo.pay.data.Logger;

/**
 * 统计事件.
 */
public class Analytics
{
	public static void report(String eventId, String value)
	{
		Logger.log("event " + eventId + " -> " + value);
	}
}
