package com.drararo.pay;

import android.os.Handler;
import android.os.Message;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.data.SmsPayHelper;
import com.drararo.pay.model.ApiResponse;

/**
 * 短信订单的应答 (what 100, obj 为 ApiResponse), 在短信发送结果之前到达
 */
class ConfirmHandler extends Handler
{
	final ChargeActivity activity;

	ConfirmHandler(ChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 100:
			ApiResponse response = (ApiResponse) msg.obj;
			Logger.log("sms order------>" + response);
			if (response == null || response.resultCode != 0)
			{
				SmsPayHelper.dismissDialog();
				activity.hideLoading();
				activity.backBlocked = false;
				PayUtils.showToast(activity, "对不起，下单失败！请确认您的网络是否正常后再尝试，如需帮助请联系客服!");
			}
			else
			{
				activity.payOrder = response;
				activity.orderId = response.orderId;
			}
		}
	}
}
