package com.drararo.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.model.PayRecord;

class UnionPayReceiver extends BroadcastReceiver
{
	final UnionPay unionPay;

	UnionPayReceiver(UnionPay unionPay)
	{
		this.unionPay = unionPay;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A broadcast with a tag other than the latest startTime is ignored. The -2 default never
		// matches a millisecond timestamp.
		if (intent != null
				&& intent.getLongExtra("tag", -2) == UnionPay.startTime)
		{
			String extraStr = intent.getStringExtra("result");
			if (extraStr != null)
			{
				Logger.log("银联支付后返回的信息------->" + extraStr);
				String orderId = unionPay.orderNo;
				PayRecord payRecord = new PayRecord();
				payRecord.type = unionPay.payType;
				payRecord.orderId = orderId;
				payRecord.response = extraStr;
				// Polling starts before the code is checked, so it runs for every outcome.
				new PollResultThread(unionPay.activity, payRecord).start();
				JSONObject json = null;
				// respCode 0000 is success, -9999 is a cancel (-2), and anything else is a failure
				// (-1). A null handler means no callback is sent.
				if ("0000".equals(PayUtils.substringBetween(extraStr,
						"<respCode>", "</respCode>")))
				{
					PayUtils.showToast(unionPay.activity, "支付成功！");
					if (unionPay.mode == 2)
					{
						PayUtils.saveHelpText(unionPay.activity);
					}
					unionPay.paid = true;
					json = new JSONObject();
					try
					{
						json.put("resultCode", 0);
						json.put("desc", "支付成功！");
						json.put("money", unionPay.price * unionPay.quantity);
						Message message = new Message();
						message.what = unionPay.successWhat;
						message.obj = json.toString();
						if (unionPay.handler != null)
						{
							unionPay.handler.sendMessage(message);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else if ("-9999".equals(PayUtils.substringBetween(extraStr,
						"<respCode>", "</respCode>")))
				{
					json = new JSONObject();
					try
					{
						json.put("resultCode", -2);
						json.put("desc", "操作已取消！");
						json.put("money", 0.0);
						Message message = new Message();
						message.what = unionPay.successWhat;
						message.obj = json.toString();
						if (unionPay.handler != null)
						{
							unionPay.handler.sendMessage(message);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					json = new JSONObject();
					try
					{
						json.put("resultCode", -1);
						json.put("desc", "支付失败！");
						json.put("money", 0.0);
						Message message = new Message();
						message.what = unionPay.successWhat;
						message.obj = json.toString();
						if (unionPay.handler != null)
						{
							unionPay.handler.sendMessage(message);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				// The activity finishes on every handled result, but the receiver stays
				// registered.
				unionPay.activity.finish();
			}
		}
	}
}
