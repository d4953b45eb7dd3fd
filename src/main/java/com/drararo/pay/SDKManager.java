package com.drararo.pay;

import android.content.Context;
import android.os.Handler;

public class SDKManager
{
	static Context mContext;

	private static SDKManager instance;

	private SDKManager(Context context)
	{
		mContext = context.getApplicationContext();
	}

	public static synchronized SDKManager getInstance(Context context)
	{
		if (instance == null)
			instance = new SDKManager(context);
		return instance;
	}

	public void online()
	{
		new Thread(new OnlineCheckRunnable(this)).start();
	}

	public void onlinecheck()
	{
		new Thread(new HeartbeatRunnable(this)).start();
	}

	public void buy(String callBackInfo, Handler handler, int what, long money, String name, int kind)
	{
		ChargeActivity.startAccountRecharge(mContext, callBackInfo, handler, what, money, name, kind);
	}

	public void activate(String callBackInfo, Handler handler, int what, long money, String extra, int kind)
	{
		ChargeActivity.startActivation(mContext, callBackInfo, handler, what, money, extra, kind);
	}
}
