package com.drararo.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 短信发送结果: action.send.sms 为支付短信, action.send.check 为余额查询短信
 */
class DrararoPayReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean isOk = getResultCode() == Activity.RESULT_OK;
		if ("action.send.sms".equals(intent.getAction()))
		{
			ChargeActivity.instance.onPayResult(isOk, 2);
		}
		else if ("action.send.check".equals(intent.getAction()))
		{
			ChargeActivity.instance.onPayResult(isOk, 1);
		}
	}
}
