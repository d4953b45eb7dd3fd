package com.drararo.pay;

import android.os.Handler;
import android.os.Message;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;
import com.drararo.pay.model.PayRecord;

class TenpayResultHandler extends Handler
{
	final TenpayPayment payment;

	TenpayResultHandler(TenpayPayment payment)
	{
		this.payment = payment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 100:
			String tenpayResult = (String) msg.obj;
			Logger.log("strRet" + tenpayResult);
			// The result arrives URL-encoded and is decoded before JSON parsing.
			tenpayResult = URLDecoder.decode(tenpayResult);
			Logger.log("strRet -- > " + tenpayResult);
			String resultCode = null;
			String resultMsg = null;
			String result = null;
			JSONObject json = null;
			// A parse failure leaves all three fields null, which is reported as a failure below.
			try
			{
				json = new JSONObject(tenpayResult);
				if (json != null)
				{
					resultCode = json.isNull("statusCode") ? null : json
							.getString("statusCode");
					resultMsg = json.isNull("info") ? null : json
							.getString("info");
					result = json.isNull("result") ? null : json
							.getString("result");
					if (resultCode != null && "0".equals(resultCode))
					{
						PayUtils.showToast(payment.activity, "支付成功！");
						if (payment.mode == 2)
						{
							PayUtils.saveHelpText(payment.activity);
						}
						payment.paid = true;
					}
				}
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			String message = "statusCode = " + resultCode + ", info = "
					+ resultMsg + ", result = " + result;
			Logger.log("tenpay result -- > " + message);
			// A record is polled back on every outcome, success or not.
			PayRecord record = new PayRecord();
			record.type = payment.payType;
			record.orderId = payment.orderId;
			record.response = tenpayResult;
			record.message = resultMsg;
			new PollResultThread(payment.activity, record).start();
			// statusCode 0 reports success with unitPrice times quantity, e.g. 2.5 × 4 = 10.0.
			// 66200003 reports a cancel as -2, and anything else, including a missing code,
			// reports -1.
			if ("0".equals(resultCode))
			{
				json = new JSONObject();
				try
				{
					json.put("resultCode", 0);
					json.put("desc", "支付成功！");
					json.put("money", payment.unitPrice * payment.quantity);
					Message message2 = new Message();
					message2.what = payment.successWhat;
					message2.obj = json.toString();
					payment.callback.sendMessage(message2);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if ("66200003".equals(resultCode))
			{
				json = new JSONObject();
				try
				{
					json.put("resultCode", -2);
					json.put("desc", "操作已取消！");
					json.put("money", 0.0);
					Message message2 = new Message();
					message2.what = payment.successWhat;
					message2.obj = json.toString();
					payment.callback.sendMessage(message2);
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
					Message message2 = new Message();
					message2.what = payment.successWhat;
					message2.obj = json.toString();
					payment.callback.sendMessage(message2);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Runs for every message, including ones other than 100.
		payment.activity.finish();
	}
}
