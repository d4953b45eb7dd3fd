package com.drararo.pay.data;

import android.util.Log;

public class Logger
{
	public static void log(String msg)
	{
		Log.d("drararo_pay", String.valueOf(msg));
	}
}
