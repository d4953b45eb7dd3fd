package com.drararo.pay.data;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import com.drararo.pay.model.ApiResponse;
import com.drararo.pay.model.ChargeRequest;
import com.drararo.pay.model.OrderInfo;

/**
 * 短信支付.
 */
public class SmsPayHelper
{
	private static ProgressDialog	dialog;
	/** 余额查询短信 {号码, 内容}, 下标为 PayUtils.getOperatorType: 1 中国移动, 2 中国联通, 3 中国电信 */
	private static final String[][]	balanceQueries	= { null, { "10086", "CXYE" }, { "10010", "YE" }, { "10001", "102" } };

	/**
	 * 提交短信订单, 服务端应答 (ApiResponse, 失败时为 null) 以 what 发给 handler; 下单成功后向 priceInfo.serviceId 发送计费短信
	 * priceInfo.description, 发送结果以广播 action.send.sms 通知. 同时向运营商发送余额查询短信, 结果以广播 action.send.check 通知.
	 */
	public static void startQuery(final Activity activity, final ChargeRequest info, final OrderInfo priceInfo, final Handler handler, final int what)
	{
		dismissDialog();
		dialog = new ProgressDialog(activity);
		dialog.setMessage("正在支付，请稍候...");
		dialog.setCancelable(false);
		dialog.show();
		String[] query = balanceQueries[PayUtils.getOperatorType(activity)];
		if (query != null)
		{
			PendingIntent checked = PendingIntent.getBroadcast(activity, 0, new Intent("action.send.check"), 0);
			SmsManager.getDefault().sendTextMessage(query[0], null, query[1], checked, null);
		}
		new Thread()
		{
			@Override
			public void run()
			{
				ApiResponse response = NetworkClient.getInstance(activity).requestOrderCharge(info, priceInfo);
				handler.sendMessage(handler.obtainMessage(what, response));
				if (response != null && response.resultCode == 0)
				{
					PendingIntent sent = PendingIntent.getBroadcast(activity, 0, new Intent("action.send.sms"), 0);
					SmsManager.getDefault().sendTextMessage(priceInfo.serviceId, null, priceInfo.description, sent, null);
				}
			}
		}.start();
	}

	public static void setDialogSize(int width, int height)
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.getWindow().setLayout(width, height);
		}
	}

	public static void dismissDialog()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		dialog = null;
	}

	public static void showQueryHint()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.setMessage("查询短信已发送，查询结果将以短信通知您。");
		}
	}
}
