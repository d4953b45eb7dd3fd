package com.drararo.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.drararo.pay.data.PayUtils;
import com.drararo.pay.model.ApiResponse;

public class UnionPay
{
	/**
	 * Static, so only the most recently built UnionPay matches incoming broadcasts by tag.
	 */
	static long startTime = -1;
	Activity activity;
	boolean paid = false;
	String orderNo;
	private String unionPayInfo;
	Handler handler;
	int successWhat;
	double price;
	int quantity;
	int payType;
	int mode;
	private UnionPayReceiver receiver;

	public UnionPay(Activity activity, ApiResponse order, int payType,
			Handler handler, int successWhat, double price, int quantity,
			int mode)
	{
		this.activity = activity;
		orderNo = order.orderId;
		unionPayInfo = order.data;
		// This timestamp is also the tag sent to the plugin and checked by UnionPayReceiver.
		startTime = System.currentTimeMillis();
		this.handler = handler;
		this.successWhat = successWhat;
		this.price = price;
		this.quantity = quantity;
		this.payType = payType;
		this.mode = mode;
	}

	private boolean validateParams()
	{
		boolean validate = false;
		if (TextUtils.isEmpty(orderNo))
		{
			PayUtils.showToast(activity, "订单号为空");
		}
		else if (TextUtils.isEmpty(unionPayInfo))
		{
			PayUtils.showToast(activity, "签名后支付信息为空");
		}
		else
		{
			validate = true;
		}
		return validate;
	}

	public void pay()
	{
		if (validateParams())
		{
			receiver = new UnionPayReceiver(this);
			// The receiver is registered before the plugin starts so its result broadcast is not
			// missed. It stays registered until unregister is called.
			IntentFilter filter = new IntentFilter("android.action.UNION_PAY");
			activity.registerReceiver(receiver, filter);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(
					"com.tcl.hyt.unionpay.client",
					"com.tcl.hyt.unionpay.client.UnionPayPluginActivity"));
			intent.setAction("android.intent.action.MAIN");
			intent.putExtra("unionPayInfo", unionPayInfo);
			intent.putExtra("tag", startTime);
			activity.startActivity(intent);
		}
	}

	public void unregister()
	{
		// Does nothing if pay never registered a receiver.
		if (receiver != null)
		{
			activity.unregisterReceiver(receiver);
		}
	}
}
