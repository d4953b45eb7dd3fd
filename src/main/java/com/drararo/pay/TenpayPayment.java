package com.drararo.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.tenpay.android.service.TenpayServiceHelper;

import com.drararo.pay.data.Logger;
import com.drararo.pay.model.ApiResponse;

import java.util.HashMap;
import java.util.Map;

class TenpayPayment
{
	String orderId;
	Activity activity;
	int payType;
	private ApiResponse order;
	private String tokenId;
	private String bargainorId;
	Handler callback;
	int successWhat;
	double unitPrice;
	int quantity;
	int mode;
	boolean paid = false;

	public TenpayPayment(Activity activity, int payType, ApiResponse order,
			Handler callback, int successWhat, double unitPrice, int quantity,
			int mode)
	{
		this.activity = activity;
		this.payType = payType;
		this.order = order;
		this.callback = callback;
		this.successWhat = successWhat;
		this.unitPrice = unitPrice;
		this.quantity = quantity;
		this.mode = mode;
	}

	/**
	 * Built with the constructing thread's Looper, so TenpayPayment must be created on a thread
	 * that has one.
	 */
	protected Handler handler = new TenpayResultHandler(this);

	public void pay()
	{
		orderId = order.orderId;
		tokenId = order.data;
		bargainorId = order.bargainorId;
		Logger.log("mTokenId-->" + tokenId);
		Logger.log("mBargainorId-->" + bargainorId);
		// A token shorter than 32 characters is rejected before the Tenpay service is touched.
		if (tokenId == null || tokenId.length() < 32)
		{
			Toast.makeText(activity, "订单号为空或位数不对，请检查输入的订单号！",
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			TenpayServiceHelper helper = new TenpayServiceHelper(activity);
			helper.setLogEnabled(false);
			// When the service is missing, only installation is offered; this call does not pay.
			if (!helper.isTenpayServiceInstalled(9))
			{
				helper.installTenpayService(new TenpayCancelListener(this),
						"/sdcard/test");
			}
			else
			{
				Map map = new HashMap();
				map.put("token_id", tokenId);
				map.put("bargainor_id", bargainorId);
				map.put("caller", "com.drararo.pay");
				Logger.log("mHandler = " + handler);
				Logger.log("MSG_PAY_RESULT = 100");
				// The result arrives on handler as message 100, which TenpayResultHandler expects.
				boolean flag = helper.pay(map, handler, 100);
				Logger.log("flag = " + flag);
			}
		}
	}
}
