package com.drararo.pay;

import android.os.Handler;
import android.os.Message;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.model.ApiResponse;
import com.securepay.SecurePayService;

/**
 * 下单结果 (what 为支付方式, obj 为 ApiResponse), 成功后转到各支付方式
 */
class CallbackHandler extends Handler
{
	final ChargeActivity activity;

	CallbackHandler(ChargeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// 用户已取消等待框
		if (!activity.canGoBack)
		{
			return;
		}
		ApiResponse response = (ApiResponse) msg.obj;
		Logger.log("order------>" + response);
		if (response == null || response.resultCode != 0)
		{
			activity.dismissDialog();
			PayUtils.showToast(activity, "对不起，下单失败！请确认您的网络是否正常后再尝试，如需帮助请联系客服!");
			return;
		}
		activity.payOrder = response;
		activity.orderId = response.orderId;
		long price = activity.requestInfo.amount;
		switch (msg.what)
		{
		case 2:
			new SecurePayService().pay(response.data, activity.resultHandler, 100);
			break;
		case 3:
			new TenpayPayment(activity, msg.what, response,
					ChargeActivity.callbackHandler, ChargeActivity.callbackWhat,
					price, 1, ChargeActivity.payType).pay();
			break;
		case 4:
			activity.unionPay = new UnionPay(activity, response, msg.what,
					ChargeActivity.callbackHandler, ChargeActivity.callbackWhat,
					price, 1, ChargeActivity.payType);
			activity.unionPay.pay();
			break;
		case 5:
			// 等待框由 SubmitResultRunnable 关闭
			new SubmitOrderThread(activity, response, msg.what).start();
			return;
		}
		activity.dismissDialog();
	}
}
